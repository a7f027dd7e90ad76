package com.belberio.apps.quiztube.star;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belberio.apps.quiztube.AppStyleables;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.DimensionUtils;

/**
 * Progress View based on stars.
 *
 */
public class StarProgressView extends View {

    /**
     * Number of stars
     */
    private int starCount = 5;

    /**
     * The current progress status [0, 1]
     */
    private float progress;
    /**
     * Margin to the left of each visible star, as a fraction of the whole row; set in onMeasure.
     */
    float progressOffset;
    /**
     * Visible width of one star, without its shadow, as a fraction of the whole row; set in
     * onMeasure.
     */
    float scaleOffset;

    /**
     * Bounds of the whole stars
     */
    private Rect starsBounds;
    /**
     * Bounds of one star
     */
    private Rect starBounds;

    private Rect clipBounds;

    /**
     * Space between stars
     */
    private int starSpacing;

    private Drawable fullStarDrawable;
    private Drawable dimmedStarDrawable;
    private Drawable emptyStarDrawable;

    float starFraction;
    int starShiftValue;

    public StarProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public StarProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StarProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    /* Public API */

    public void setProgress(float newProgress) {
        updateProgress(newProgress, false);
    }

    public void setStarValidatedShiftValue(int value) {
        starShiftValue = value;
        invalidate();
    }

    public PointF getStarPosition(int idx, View ref) {
        // starBounds.left is 0, so centerX is half a star. Example: left 10, star width 40, idx 2
        // gives 10 + 80 + 20 = 110. This is only valid after a measure pass.
        float x = starsBounds.left + (starBounds.width() * idx) + starBounds.centerX();
        float y = starsBounds.top + starBounds.centerY();

        // convert coordinates to the same reference view.
        View currView = this;
        // stop the loop when we reach the reference view.
        while (currView.getId() != ref.getId()) {
            //compute the position from the next view.
            x = currView.getX() + x;
            y = currView.getY() + y;

            currView = (View) currView.getParent();
        }

        return new PointF(x, y);
    }


    /* View API */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content size inside the padding.
        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        //prepare the bounds of the whole stars without padderino.
        starsBounds.set(getPaddingLeft(), getPaddingTop(), measuredWidth + getPaddingLeft(), getPaddingTop() + measuredHeight);

        //prepare the bounds of one star
        starBounds.set(0, 0, starsBounds.width() / starCount, measuredHeight);


        //update the bounds of drawables
        setDrawableBounds(emptyStarDrawable, starBounds, starSpacing);
        setDrawableBounds(fullStarDrawable, starBounds, starSpacing);
        setDrawableBounds(dimmedStarDrawable, starBounds, starSpacing);

        // Compute the special offset for the drop shadow
        starFraction = 1 / (float) starCount;
        final float dropShadowSpacing = DimensionUtils.dpToPx(getResources().getDisplayMetrics(), 3f);
        // Example: 5 stars, star width 40, drawable 36 wide, shadow 3px per side: (36 - 6) / 40 *
        // 0.2 = 0.15.
        scaleOffset = (fullStarDrawable.getBounds().width() - dropShadowSpacing * 2f)
                / (float) starBounds.width() * starFraction;
        // The part of the row not covered by visible stars, split across both sides of every star.
        // Example: (1 - 0.15 * 5) / 10 = 0.025.
        progressOffset = (1 - scaleOffset * starCount) / (starCount * 2f);

        // Forced because the progress value is unchanged; only the bounds it maps to have moved.
        updateProgress(progress, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Empty stars first
        drawEmptyStars(canvas);

        //filled stars over them
        drawFilledStars(canvas);
    }


    public void setStarColor(int starColor) {
        // 0 means no tint, so a fully transparent color cannot be set this way.
        if (starColor == 0) {
            fullStarDrawable.clearColorFilter();
        } else {
            fullStarDrawable.setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
        }

        invalidate();
    }

    /**
     * Draw the empty stars (not colored)
     *
     * @param canvas The canvas on which to draw
     */
    private void drawEmptyStars(Canvas canvas) {
        // Save the canvas
        canvas.save();

        // Translations add up: the first one moves to the row origin, and each later one moves by
        // one star width.
        for (int i = 0; i < starCount; i++) {
            //compute the translation before drawing
            if (i == 0) {
                // Position the starsBounds without considering the padding.
                canvas.translate(starsBounds.left, starsBounds.top);
            } else {
                canvas.translate(starBounds.width(), 0);
            }

            //draw empty star
            emptyStarDrawable.draw(canvas);

        }

        // Restore the canvas
        canvas.restore();

    }

    /**
     * Draw the filled stars, clipped by clipBounds.
     *
     * @param canvas The canvas on contains the stars
     */
    private void drawFilledStars(Canvas canvas) {
        // Convert progress to the number of completed stars
        int filledStars = (int) (progress / starFraction);
        canvas.save();
        // Clips full stars to the progress edge, so a partial star shows as partly filled.
        canvas.clipRect(clipBounds);

        for (int i = 0; i < starCount; i++) {
            if (i == 0) {
                // Position the starsBounds without considering the padding.
                canvas.translate(starsBounds.left, starsBounds.top);
            } else {
                canvas.translate(starBounds.width(), 0);
            }

            // A completed star is drawn raised by starShiftValue, with the dimmed copy left in
            // place as its shadow.
            if (filledStars > i && starShiftValue != 0) {
                //Draw the star with a shadow under it
                dimmedStarDrawable.draw(canvas);

                //translate the canvas to draw the actual star
                canvas.translate(0, -starShiftValue);

                //draw the star
                fullStarDrawable.draw(canvas);

                // reset the canvas position
                canvas.translate(0, starShiftValue);
            } else {
                //draw the star
                fullStarDrawable.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Init process
     *
     * @param context The context to use
     * @param attrs   Attribute set to be used for init.
     */
    private void init(Context context, AttributeSet attrs) {
        starsBounds = new Rect();
        starBounds = new Rect();
        clipBounds = new Rect();

        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AppStyleables.MessageViewStyleables.StarProgressView, 0, 0);

        float defaultProgress;
        Drawable customDrawable;
        Drawable emptyDrawable;
        int customStarColor;

        try {
            // Indexes follow the order of the styleable array.
            starSpacing = a.getDimensionPixelSize(0, 0);
            starCount = a.getInt(1, 5);
            defaultProgress = a.getFloat(2, 0f);
            customDrawable = a.getDrawable(3);
            emptyDrawable = a.getDrawable(4);
            customStarColor = a.getColor(5, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }

        // Prepare filled star drawable
        if (customDrawable == null) {
            // Mutated so the color filter does not change other users of the same drawable.
            fullStarDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_jauge).mutate();
        } else {
            fullStarDrawable = customDrawable.mutate();
        }
        if (customStarColor != 0) {
            fullStarDrawable.setColorFilter(customStarColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Prepare dimmed star drawable
        dimmedStarDrawable = fullStarDrawable.getConstantState().newDrawable().mutate();
        // 77 of 255, about 30% opacity.
        dimmedStarDrawable.setAlpha(77);

        // Prepare empty star drawable
        if (emptyDrawable == null) {
            emptyStarDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_jauge_empty);
        } else {
            emptyStarDrawable = emptyDrawable.mutate();
        }

        // A default outside [0, 1] throws from the constructor. starFraction is still 0 here, so
        // the clip is not meaningful until onMeasure forces a recompute.
        setProgress(defaultProgress);
    }

    /**
     * Update the current progress
     *
     * @param newProgress The new progress, validated by the constraint [0f, 1f].
     * @param forceUpdate If {@code true}, force the progress to be updated.
     */
    private void updateProgress(float newProgress, boolean forceUpdate) {
        // Values outside [0, 1] throw instead of being clamped.
        if (newProgress < 0 || newProgress > 1) {
            throw new IllegalArgumentException("The argument progress must be set to [0-1]");
        }

        // Same value and not forced: no recompute and no redraw.
        if (progress != newProgress || forceUpdate) {
            progress = newProgress;
            float alpha = progressToClipX(newProgress);
            int clipStartX = (int) (starsBounds.left + starsBounds.width() * alpha);
            clipBounds.set(starsBounds.left, starsBounds.top, clipStartX, starsBounds.bottom);

            // Force the view to be re drawned
            invalidate();
        }
    }

    private float progressToClipX(float newProgress) {
        float clipX;
        // Progress rounded down to a whole number of stars.
        float tmp = ((int) (newProgress / starFraction)) * starFraction;

        float error = newProgress - tmp;
        if (error != 0) {
            // The remainder maps into the visible part of the next star: skip its margin, then
            // scale. Example with the onMeasure numbers: 0.45 gives 0.4 + 0.25 * 0.15 + 0.025 =
            // 0.4625.
            clipX = tmp + (
                    (error / starFraction) * scaleOffset + progressOffset);
        } else {
            // Exact multiples land on a cell boundary, not on a star edge.
            clipX = tmp;
        }
        return clipX;
    }

    /**
     * Compute the bounds of the given drawable and update them.
     *
     * @param drawable  The drawable on which to apply the bounds
     * @param baseBound The base bounds used for computation
     * @param padding   The padding to apply
     */
    private void setDrawableBounds(Drawable drawable, Rect baseBound, float padding) {
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        float maxWidth = baseBound.width() - padding * 2;
        float maxHeight = baseBound.height();

        //Ratio to scale the image while keeping its aspect ratio
        float ratio = Math.min(maxWidth / (float) drawableWidth, maxHeight / (float) drawableHeight);

        int widthSpace = (int) (drawableWidth * ratio / 2f);
        int heightSpace = (int) (drawableHeight * ratio / 2f);

        // Centered in the cell.
        drawable.setBounds(baseBound.centerX() - widthSpace, baseBound.centerY() - heightSpace, widthSpace + baseBound.centerX(), heightSpace + baseBound.centerY());
    }
}
