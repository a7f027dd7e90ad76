/*
 * Draws one theme as a clickable tile: the theme's icon over a top-left to bottom-right gradient
 * that darkens while pressed, a translucent white ring, a white border and an optional white
 * corner badge showing the theme's position. initAttributes reads the XML attributes and builds
 * the paints and drawables at construction; setUserThemeEntry fills in the colors, text and icon;
 * onLayout works out the badge shape and border rectangles from the measured size and the text
 * bounds; onDraw paints them in layers. A click plays a sound effect and passes the bound theme to
 * the registered listener.
 */
package com.belberio.apps.quiztube.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belberio.apps.quiztube.AppStyleables;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.squareup.picasso.Picasso;

public class ThemeView extends AppCompatImageView implements View.OnClickListener {
    /**
     * Width factor applied to the measured height when fixedRatio is on.
     */
    private static final float ASPECT_RATIO = 0.83928573F;

    /**
     * Filled by setUserThemeEntry and read in onLayout to size the badge; it stays empty, giving a
     * zero-size badge, until an entry is bound.
     */
    private Rect textBounds;
    private Path shapePath;
    private RectF outerBounds;
    private RectF innerBounds;

    private Paint textPaint;
    private Paint strokePaint;
    private Paint shadowPaint;
    private Paint pathPaint;

    private String text;
    private int textX;
    private int textY;
    /**
     * Shared by the backgrounds, the ring and the border; the badge corners use 1.15 times this
     * value.
     */
    private int cornerRadius;
    private int borderWidth;

    private boolean fixedRatio;
    private boolean showText;
    private GradientDrawable pressedBackground;
    private GradientDrawable normalBackground;
    private ThemeView.OnThemeViewClickedListener clickListener;
    private Theme userThemeEntry;
    private SoundPlayer soundPlayer;

    /**
     * Two-slot gradient arrays reused on every bind: primary and secondary colors, then their
     * darkened versions.
     */
    private int[] themeColors;
    private int[] backgroundColors;


    public ThemeView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public void setOnThemeViewClickedListener(ThemeView.OnThemeViewClickedListener clickListener) {
        this.clickListener = clickListener;
        // A null listener removes the click handler and makes the view non-clickable again.
        setOnClickListener(clickListener == null ? null : this);
        setClickable(clickListener != null);
    }

    public void setUserThemeEntry(Theme userThemeEntry) {
        this.userThemeEntry = userThemeEntry;

        Context context = getContext();

        if (this.userThemeEntry != null) {
            // The badge shows the theme's position as plain digits.
            this.text = String.valueOf(userThemeEntry.getPosition());
            ThemeEntry themeEntry = userThemeEntry.getEntry();

            // The badge is sized from "0" or "00", not from the digits themselves, so its size
            // depends only on whether the text has one digit or more.
            String leadingZeros = getLeadingZeros();
            this.textPaint.getTextBounds(leadingZeros, 0, leadingZeros.length(), textBounds);

            int primaryColor = themeEntry.getPrimaryColor();
            // The darkened pair goes to the pressed background, so pressing deepens the same
            // gradient.
            int primaryColorDark = ColorUtils.darken(primaryColor);
            int secondaryColor = themeEntry.getSecondaryColor();
            int secondaryColorDark = ColorUtils.darken(secondaryColor);


            themeColors[0] = primaryColor;
            themeColors[1] = secondaryColor;
            this.normalBackground.setColors(themeColors);

            backgroundColors[0] = primaryColorDark;
            backgroundColors[1] = secondaryColorDark;
            this.pressedBackground.setColors(backgroundColors);

            // The digits take the theme's primary color and sit on the white badge.
            textPaint.setColor(primaryColor);

            int iconResId = ThemeImages.getImageResource(themeEntry, false);
            // Picasso loads the icon resource asynchronously into this view.
            Picasso.with(context).load(iconResId).into(this);

            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        } else {
            this.text = null;
            // Cancels any pending load so that a late icon does not fill the cleared view.
            Picasso.with(context).cancelRequest(this);
            this.setImageDrawable(null);

            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.fixedRatio) {
            int measuredHeight = this.getMeasuredHeight();
            // Height stays as measured and the width follows it, e.g. a height of 200 px gives a
            // width of 167 px after truncation.
            this.setMeasuredDimension((int) (measuredHeight * ASPECT_RATIO), measuredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int measuredHeight = this.getMeasuredHeight();
        int measuredWidth = this.getMeasuredWidth();

        // Badge sized from the text bounds: if "0" measures 20 by 28 px, the badge is 60 by 56 px,
        // anchored at the view's top-left corner.
        this.shapePath = createRoundedRectPath(
                0,
                0,
                this.textBounds.width() * 3,
                this.textBounds.height() * 2,
                this.cornerRadius * 1.15f,
                this.cornerRadius * 1.15f);

        // Center of the badge horizontally; with the example above the text is drawn at x 30,
        // baseline y 42, because textPaint centers horizontally.
        this.textX = this.textBounds.width() * 3 / 2;
        this.textY = this.textBounds.height() * 3 / 2;

        this.outerBounds.set(0, 0, measuredWidth, measuredHeight);
        // The ring rectangle is inset by the border width on every side.
        this.innerBounds.set(
                this.borderWidth,
                this.borderWidth,
                measuredWidth - this.borderWidth,
                measuredHeight - this.borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn before the image, so the icon paints over it; the background drawable
        // has already been drawn beneath both.
        canvas.drawRoundRect(
                this.innerBounds,
                this.cornerRadius,
                this.cornerRadius,
                this.shadowPaint);

        super.onDraw(canvas);

        // The border goes on top of the image, along the full view bounds.
        canvas.drawRoundRect(
                this.outerBounds,
                this.cornerRadius,
                this.cornerRadius,
                this.strokePaint);

        // The badge needs both an entry bound and the showText attribute.
        if (this.text != null && this.showText) {
            canvas.drawPath(this.shapePath, this.pathPaint);
            canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
        }
    }

    @Override
    public void onClick(View v) {
        // Only this view registers itself as its click handler, so any other view is rejected.
        if (v == this) {
            // soundPlayer is only set outside the layout editor.
            soundPlayer.playEffect(16);
            if (this.clickListener != null && this.userThemeEntry != null) {
                clickListener.onThemeViewClicked(this, this.userThemeEntry);
            }
        } else {
            throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();

        // Resolve AttributeSet
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, AppStyleables.MessageViewStyleables.ThemeView, 0, 0);
        int shadowWidth;
        try {
            // Attribute slots: 0 fixed ratio and 1 show text, both defaulting to true; 2 border
            // width and 3 ring width, both defaulting to 0 px.
            this.borderWidth = typedArray.getDimensionPixelOffset(2, 0);
            this.fixedRatio = typedArray.getBoolean(0, true);
            this.showText = typedArray.getBoolean(1, true);
            shadowWidth = typedArray.getDimensionPixelOffset(3, 0);

        } finally {
            // Recycled in finally so that the TypedArray is released even when reading fails.
            typedArray.recycle();
        }

        this.themeColors = new int[2];
        this.backgroundColors = new int[2];

        // Configure view
        this.setSoundEffectsEnabled(false);
        // The system click sound is turned off and onClick plays its own effect instead; the icon
        // is centered and never scaled up.
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.setAdjustViewBounds(true);

        this.cornerRadius = resources.getDimensionPixelSize(R.dimen.view_theme_radius);

        // Configure background
        this.pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        // Both gradients start as solid black until setUserThemeEntry supplies the theme colors.
        this.pressedBackground.setCornerRadius(this.cornerRadius);
        this.pressedBackground.setDither(true);
        this.pressedBackground.setColor(Color.BLACK);

        this.normalBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        this.normalBackground.setCornerRadius(this.cornerRadius);
        this.normalBackground.setDither(true);
        this.normalBackground.setColor(Color.BLACK);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first match, and the
        // empty state set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, this.pressedBackground);
        stateListDrawable.addState(new int[0], this.normalBackground);

        this.setBackground(stateListDrawable);

        // In the layout editor the sound player is not fetched, so soundPlayer stays null there.
        if (!isInEditMode()) {
            soundPlayer = QuizApp.getAppComponent(context).getMessageManager();
        }

        // Initialize paints and objects
        this.textBounds = new Rect();
        // Created once here and refilled during binding and layout, not on every draw.
        this.outerBounds = new RectF();
        this.innerBounds = new RectF();

        this.pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pathPaint.setColor(ContextCompat.getColor(context, android.R.color.white));

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_l));
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // The border stroke is centered on outerBounds, so about half its width falls outside the
        // view's edge.
        this.strokePaint.setStrokeWidth(this.borderWidth);

        this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White at about half alpha, stroked with the ring width from attribute slot 3.
        this.shadowPaint.setColor(Color.argb(127, 255, 255, 255));
        this.shadowPaint.setStyle(Paint.Style.STROKE);
        this.shadowPaint.setStrokeWidth(shadowWidth);
    }

    // Rectangle with rounded top-left and bottom-right corners
    private Path createRoundedRectPath(float left, float top, float right, float bottom,
                                       float rx, float ry) {
        Path path = new Path();
        // Negative radii are clamped to 0, which gives square corners.
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        // Starting at the top-right, goes left to left+rx, curves into the top-left corner, runs
        // down to the bottom-left, right to right-rx, curves up through the bottom-right corner,
        // then back up to the start.
        path.moveTo(right, top);
        path.rLineTo(-width + rx, 0);
        path.rQuadTo(-rx, 0, -rx, ry);
        path.rLineTo(0, height - ry);
        path.rLineTo(width - rx, 0);
        path.rQuadTo(rx, 0, rx, -ry);
        path.rLineTo(0, -height + ry);
        path.close();
        return path;
    }

    private String getLeadingZeros() {
        // Text of one character gives "0"; any longer text gives "00".
        return text.length() == 1 ? "0" : "00";
    }

    /**
     * Receives the clicked view together with the theme bound to it; it is called only while a
     * theme is bound.
     */
    public static interface OnThemeViewClickedListener {
        void onThemeViewClicked(ThemeView themeView, Theme theme);
    }

}
