// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The player's countdown ring: the part of the ring left shows the progress left.
package com.bridano.sdkandroid.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float max = 1000f;
    private float progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(3f, 3f, getWidth() - 3f, getHeight() - 3f);
        canvas.drawArc(bounds, -90f, 360f * Math.min(1f, progress / max), false, paint);
    }
}
