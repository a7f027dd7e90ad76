/*
 * Custom view that paints a category card: a theme picture on a gradient card tilted slightly
 * behind, the tier card art in front, the category image over that, and a lock icon while locked.
 * bind starts three Picasso loads, and their targets store each bitmap with its source rect and
 * then redraw. onMeasure lays out every destination rect from the measured size, and
 * updateImageBounds fits the category image into the card. Bitmaps may arrive before or after
 * measurement, so onDraw skips each bitmap layer until its bitmap is set.
 */
package com.belberio.apps.quiztube.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.DimensionUtils;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeImages;
import com.belberio.apps.quiztube.util.Preconditions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CategoryCardView extends View {

    private Rect contentSrcRect;
    /**
     * Destination of the card art; updateImageBounds insets it by the padding fields to get the
     * area the category image fits in.
     */
    protected RectF imageRect;
    private Rect categoryRect;
    private Rect categorySrcRect;
    private Rect cardSrcRect;

    private Rect contentRect;
    private RectF borderRect;
    private RectF innerRect;
    private int borderWidth;

    private Paint borderPaint;
    private Paint shadowPaint;
    private GradientDrawable backgroundDrawable;
    private RectF themeRect;
    private Rect themeSrcRect;

    /**
     * Insets in pixels of the category image inside imageRect, set from dp in init;
     * setCategoryPaddingBottom can change the bottom one. They are separate from the View's own
     * padding.
     */
    protected int paddingTop;
    protected int paddingLeft;
    protected int paddingRight;
    protected int paddingBottom;

    private int cornerRadius;

    private Bitmap categoryBitmap;
    private Bitmap cardBitmap;
    private Bitmap themeBitmap;
    private Paint fillPaint;
    private Paint bitmapPaint;

    /**
     * Read by onMeasure to choose the category layout and by onDraw to decide whether the lock
     * icon is drawn.
     */
    private boolean unlocked;
    private Drawable lockIcon;

    public CategoryCardView(Context context) {
        super(context);
        init();
    }

    public CategoryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Allocates every rect and paint once so that onMeasure and onDraw allocate nothing; sizes are
     * converted from dp to pixels using the display metrics.
     */
    private void init() {
        contentSrcRect = new Rect();
        imageRect = new RectF();
        categoryRect = new Rect();
        categorySrcRect = new Rect();
        cardSrcRect = new Rect();
        themeRect = new RectF();
        themeSrcRect = new Rect();
        contentRect = new Rect();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        cornerRadius = DimensionUtils.dpToPx(metrics, 8f);
        paddingTop = DimensionUtils.dpToPx(metrics, 4f);
        paddingLeft = DimensionUtils.dpToPx(metrics, 9f);
        paddingRight = DimensionUtils.dpToPx(metrics, 9f);
        paddingBottom = DimensionUtils.dpToPx(metrics, 4f);

        lockIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_lock);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        borderRect = new RectF();
        innerRect = new RectF();
        borderWidth = DimensionUtils.dpToPx(metrics, 1f);
        int shadowWidth = DimensionUtils.dpToPx(metrics, 4f);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A translucent white stroke, 4dp wide and at alpha 127 of 255, drawn around innerRect
        // inside the 1dp border.
        shadowPaint.setColor(Color.argb(127, 255, 255, 255));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(shadowWidth);

        // Colors start as null and are set from the theme in bind; TL_BR runs the gradient from
        // top-left to bottom-right.
        backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        backgroundDrawable.setCornerRadius(cornerRadius);
        backgroundDrawable.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        contentSrcRect.set(
            getPaddingLeft(),
            getPaddingTop(),
            contentWidth + getPaddingLeft(),
            contentHeight + getPaddingTop()
        );

        // These locals shadow the padding fields and shift the white card right and down from the
        // content box. For example, a 200x100 content box gives 32 and 10, so imageRect is 168x90
        // and sits at the box's right and bottom edges.
        int paddingLeft = (int) (contentSrcRect.width() * 0.16f);
        int paddingTop = (int) (contentSrcRect.height() * 0.1f);

        // the white card
        imageRect.set(contentSrcRect.left + paddingLeft,
            contentSrcRect.top + paddingTop,
            contentSrcRect.right, contentSrcRect.bottom);

        // the lock icon
        lockIcon.setBounds(
            (int) imageRect.centerX() - (lockIcon.getIntrinsicWidth() / 4),
            (int) imageRect.centerY() - (lockIcon.getIntrinsicHeight() / 4),
            (int) imageRect.centerX() + (lockIcon.getIntrinsicWidth() / 4),
            (int) imageRect.centerY() + (lockIcon.getIntrinsicHeight() / 4)
        );

        // the theme card
        borderRect.set(contentSrcRect.left,
            contentSrcRect.top + (paddingTop / 2),
            contentSrcRect.left + imageRect.width(),
            contentSrcRect.top + (paddingTop / 2) + imageRect.height());
        // borderRect above places the theme card at the content box's left edge, half the top
        // offset down, at the same size as imageRect, and innerRect is inset by borderWidth on
        // every side. The lock icon is centered on imageRect at half its intrinsic size, because
        // each side extends a quarter of the intrinsic width or height.
        innerRect.set(
            contentSrcRect.left + borderWidth,
            contentSrcRect.top + (paddingTop / 2) + borderWidth,
            contentSrcRect.left + imageRect.width() - borderWidth,
            contentSrcRect.top + (paddingTop / 2) + imageRect.height() - borderWidth);

        // The theme bitmap is stretched over all of borderRect, so the border stroke is drawn over
        // its edges.
        themeRect.set(borderRect);

        // The gradient background covers borderRect, rounded down to whole pixels.
        backgroundDrawable.setBounds(
            (int) borderRect.left,
            (int) borderRect.top,
            (int) borderRect.right,
            (int) borderRect.bottom
        );

        // When unlocked, the category image is fitted into the card using the padding fields. This
        // needs imageRect, so it must run after imageRect is set above.
        if (unlocked) {
            updateImageBounds();
        } else {
            // In the locked layout the category image fills the white card's area using the local
            // offsets, not the padding fields. A later categoryTarget load still calls
            // updateImageBounds, which replaces this rect.
            categoryRect.set(
                paddingLeft + contentSrcRect.left,
                paddingTop + contentSrcRect.top,
                contentSrcRect.right,
                contentSrcRect.bottom
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the rotated theme card
        if (themeBitmap != null) {
            // The rotation turns about the canvas origin by 4 degrees counterclockwise; save and
            // restore confine it to the theme card, so later layers draw upright.
            canvas.save();
            canvas.rotate(-4f);
            // The order sets the stacking: gradient, then the translucent stroke, then the theme
            // image, with the white border on top.
            backgroundDrawable.draw(canvas);
            canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawBitmap(themeBitmap, themeSrcRect, themeRect, bitmapPaint);
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            canvas.restore();
        }

        if (cardBitmap != null) {
            canvas.drawBitmap(cardBitmap, cardSrcRect, imageRect, fillPaint);
        }

        if (categoryBitmap != null) {
            canvas.drawBitmap(categoryBitmap, categorySrcRect, categoryRect, bitmapPaint);
        }

        // The lock icon is drawn last, so it sits above the category image; its bounds come from
        // onMeasure.
        if (!unlocked) {
            lockIcon.draw(canvas);
        }
    }

    /**
     * Binds with tier 0, which selects the white card art when unlocked.
     */
    public void bind(CategoryEntry category, ThemeEntry theme, boolean unlocked) {
        bind(category, theme, 0, unlocked);
    }

    /**
     * tier selects the card art (0 white, 1 bronze, 2 silver, 3 gold) and is only used when
     * unlocked. Images arrive later through the targets, each of which triggers a redraw.
     */
    public void bind(CategoryEntry category, ThemeEntry theme, int tier, boolean unlocked) {
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(theme);

        this.unlocked = unlocked;

        String categoryImageUrl = CategoryHelper.buildImageUrl(getContext(), category, false,
            unlocked);
        Picasso.with(getContext())
            .load(categoryImageUrl)
            .into(categoryTarget);

        int themeImageResId = ThemeImages.getImageResource(theme, false);
        Picasso.with(getContext())
            .load(themeImageResId)
            .into(themeTarget);

        // The gradient runs from the theme's primary color to its secondary color.
        backgroundDrawable.setColors(new int[] {theme.getPrimaryColor(), theme.getSecondaryColor()});

        if (unlocked) {
            // Any tier outside 0 to 3 leaves -1, which is still passed to Picasso.
            int cardImageResId = -1;

            switch (tier) {
                case 0:
                    cardImageResId = R.drawable.card_white;
                    break;
                case 1:
                    cardImageResId = R.drawable.card_bronze;
                    break;
                case 2:
                    cardImageResId = R.drawable.card_silver;
                    break;
                case 3:
                    cardImageResId = R.drawable.card_gold;
                    break;
                default:
                    break;
            }

            Picasso.with(getContext())
                .load(cardImageResId)
                .into(cardTarget);
        }

        // Redraws at once with the new colors; bitmaps from an earlier bind stay on screen until
        // the new loads replace them.
        invalidate();
    }

    /**
     * Refits the category image right away; updateImageBounds reads imageRect, which stays empty
     * until the first onMeasure.
     */
    public void setCategoryPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        updateImageBounds();
        invalidate();
    }

    /**
     * Centers the category bitmap inside imageRect, inset by the padding fields, and keeps its
     * aspect ratio while never enlarging it. For example, a 100x80 box and a 200x100 bitmap give
     * scales 0.5 and 0.8, so the scale is 0.5 and the rect is 100x50 and centered; a 50x40 bitmap
     * keeps scale 1. With no bitmap yet, the whole inset box is used.
     */
    private void updateImageBounds() {
        contentRect.set(
            (int) (imageRect.left + paddingLeft),
            (int) (imageRect.top + paddingTop),
            (int) (imageRect.right - paddingRight),
            (int) (imageRect.bottom - paddingBottom)
        );

        if (categoryBitmap != null) {
            int bitmapWidth = categoryBitmap.getWidth();
            int bitmapHeight = categoryBitmap.getHeight();
            float scale = 1f;

            // The float cast avoids integer division, which would truncate 100/200 to 0.
            float scaleWidth = ((float) contentRect.width() / bitmapWidth);
            float scaleHeight = ((float) contentRect.height() / bitmapHeight);

            // shrink only if the bitmap is larger than the bounds.
            if (scaleWidth < 1f || scaleHeight < 1f) {
                scale = Math.min(scaleWidth, scaleHeight);
            }

            // Each half is truncated to whole pixels, so an odd scaled size loses one pixel in
            // total.
            int halfWidth = (int) (bitmapWidth * scale / 2f);
            int halfHeight = (int) (bitmapHeight * scale / 2f);

            categoryRect.set(
                contentRect.centerX() - halfWidth,
                contentRect.centerY() - halfHeight,
                contentRect.centerX() + halfWidth,
                contentRect.centerY() + halfHeight
            );
        } else {
            categoryRect.set(contentRect);
        }
    }

    /**
     * Picasso keeps only a weak reference to a Target, so each target is held in a final field to
     * stay reachable as long as the view exists.
     */
    private final Target categoryTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // A recycled bitmap cannot be drawn, so it is ignored and the previous bitmap stays in
            // place.
            if (bitmap != null && !bitmap.isRecycled()) {
                categoryBitmap = bitmap;
                // The source rect covers the whole bitmap, so drawBitmap scales all of it into
                // categoryRect.
                categorySrcRect.set(0, 0, categoryBitmap.getWidth(), categoryBitmap.getHeight());
                updateImageBounds();
                invalidate();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failure only logs, and any previously loaded bitmap keeps being drawn.
            Log.e("CategoryCardView", "Error when loading category image.");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private final Target cardTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap != null && !bitmap.isRecycled()) {
                cardBitmap = bitmap;
                // cardSrcRect spans the whole bitmap, and drawBitmap stretches it to imageRect
                // without keeping its aspect ratio.
                cardSrcRect.set(0, 0, cardBitmap.getWidth(), cardBitmap.getHeight());
                updateImageBounds();
                invalidate();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.e("CategoryCardView", "Error when loading category image.");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private final Target themeTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap != null && !bitmap.isRecycled()) {
                themeBitmap = bitmap;
                // themeRect is set only in onMeasure, so this target needs no bounds update.
                themeSrcRect.set(0, 0, themeBitmap.getWidth(), themeBitmap.getHeight());
                invalidate();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Log.e("CategoryCardView", "Error when loading theme image.");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
