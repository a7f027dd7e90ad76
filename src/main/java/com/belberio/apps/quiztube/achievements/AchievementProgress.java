/*
 * Custom view that draws a horizontal bar as two rounded rectangles: a full track and a fill whose
 * right edge scales with a progress fraction. Every constructor reads styling once from XML
 * attributes: start progress, inset and the two colours. Layout sets both rectangles from the
 * padded size, and setProgress clamps the value, moves only the fill's right edge and asks for a
 * redraw.
 */
package com.belberio.apps.quiztube.achievements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.belberio.apps.quiztube.AppStyleables;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.DimensionUtils;

public class AchievementProgress extends View {

    /**
     * Padded content area, drawn as the track; set in onLayout.
     */
    private final RectF bounds = new RectF();
    /**
     * Fill rectangle, inset by strokeInset from bounds on each side, with its right edge following
     * progress.
     */
    private final RectF progressBounds = new RectF();
    private Paint progressPaint;
    private Paint trackPaint;
    private int progressColor;
    private float cornerRadius;
    private int trackColor;
    /**
     * Kept in 0..1 by setProgress, but the XML value is stored without clamping.
     */
    private float progress;
    private int strokeInset;

    public AchievementProgress(Context context) {
        super(context);

        readStyle(context, null);
    }

    public AchievementProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        readStyle(context, attrs);
    }

    public AchievementProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readStyle(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AchievementProgress(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readStyle(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        bounds.set(getPaddingLeft(), getPaddingTop(),
                   width + getPaddingLeft(), height + getPaddingTop());

        // The right edge is bounds.right scaled by progress: with no padding, width 200, inset 2
        // and progress 0.5, the fill spans 2 to 98.
        progressBounds.set(bounds.left + strokeInset, bounds.top + strokeInset,
                           bounds.right * progress - strokeInset, bounds.bottom - strokeInset);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bars are drawn after the default View drawing, so they sit over any background.
        super.draw(canvas);

        drawBars(canvas);
    }

    public void setProgress(float progress) {
        // Clamp first, so -0.3 becomes 0 and 1.7 becomes 1; an unchanged value then skips the
        // redraw.
        progress = Math.max(0, Math.min(1, progress));

        if (progress != this.progress) {
            this.progress = progress;

            // Here the inset is taken off before scaling: progress 0.5 with bounds.right 200 and
            // inset 2 gives 99, while left, top and bottom keep their layout values.
            progressBounds.right = progress * (bounds.right - strokeInset);

            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }

    private void drawBars(Canvas canvas) {
        // Track first, then the fill on top, both with the same corner radius.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, trackPaint);

        canvas.drawRoundRect(progressBounds, cornerRadius, cornerRadius, progressPaint);
    }

    private void readStyle(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        cornerRadius = res.getDimensionPixelSize(R.dimen.achievement_view_progress_radius);

        // Indices 0 to 3 of this styleable are read below as track colour, fill colour, inset and
        // progress; the finally block makes sure the array is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppStyleables.MessageViewStyleables.AchievementProgressView);
        try {
            progress = typedArray.getFloat(3, 0);

            // Default inset is 2 dp, converted to pixels for the screen density.
            strokeInset = typedArray.getDimensionPixelSize(2,
                    DimensionUtils.dpToPx(getResources().getDisplayMetrics(), 2));

            progressColor = typedArray.getColor(1, Color.LTGRAY);

            trackColor = typedArray.getColor(0, Color.WHITE);
        } finally {
            typedArray.recycle();
        }

        // Paints are made only after the colours are known; anti-aliasing smooths the rounded
        // corners.
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
    }
}
