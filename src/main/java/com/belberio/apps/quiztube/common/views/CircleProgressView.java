/*
 * Draws a full faint circle and, over it, a white arc whose sweep is 360 degrees times the stored
 * progress. setProgress clamps the value and redraws.
 */
package com.belberio.apps.quiztube.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, clockwise from the top, shows a progress from 0 to 1 over a faint track.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings use a 4 dp stroke, rounded to pixels; at a density of 3 that is 12 px.
        float stroke = DimensionUtils.dpToPx(getResources().getDisplayMetrics(), 4);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x40FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values outside the range are pinned, so 1.4 becomes 1 and -0.2 becomes 0, keeping the
        // sweep between 0 and 360 degrees.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the path, so the oval is inset by half the stroke width;
        // otherwise the outer half would be clipped at the view's edges.
        float inset = trackPaint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // Angle 0 points to three o'clock, so starting at -90 begins at the top. A progress of
        // 0.25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress, false, progressPaint);
    }
}
