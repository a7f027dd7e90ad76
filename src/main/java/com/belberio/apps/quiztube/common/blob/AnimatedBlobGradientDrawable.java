/*
 * Draws a diagonal linear gradient over its bounds, with three translucent circles on top whose
 * centres move as a time value runs from 0 to 1 every 20 seconds, repeating. The animator's update
 * listener stores that fraction and invalidates, and draw samples the noise field along a circle
 * at that fraction, so at the end of each loop every blob is back where it started. The gradient
 * shader is rebuilt whenever the bounds or the colours change. The blobs move only between
 * startAnimation and stopAnimation.
 */
package com.belberio.apps.quiztube.common.blob;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.SimplexNoise;

/**
 * A screen background: a gradient from the top-left to the bottom-right colour, with soft blobs
 * of the same colours that drift along simplex noise while the animation runs.
 */
public class AnimatedBlobGradientDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {

    private static final int BLOB_COUNT = 3;
    private static final long LOOP_MILLIS = 20_000;

    private final Paint gradientPaint = new Paint();
    private final Paint blobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimplexNoise noise = new SimplexNoise(7);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Two opaque blacks until setColors is called. LinearGradient needs at least two colours, so
     * setColors must also pass two or more, or updateShader throws.
     */
    private int[] colors = {0xFF000000, 0xFF000000};
    /**
     * A 0 to 255 alpha from which the blob alpha is derived; the drawn alpha is three quarters of
     * it.
     */
    private int blobAlpha = 64;
    private float time;

    private AnimatedBlobGradientDrawable() {
        animator.setDuration(LOOP_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
    }

    public static AnimatedBlobGradientDrawable create(Context context) {
        return new AnimatedBlobGradientDrawable();
    }

    public void setColors(int[] colors) {
        // Cloned, so later changes to the caller's array do not affect drawing until setColors is
        // called again.
        this.colors = colors.clone();
        updateShader(getBounds());
        invalidateSelf();
    }

    public void setBlobAlpha(int alpha) {
        blobAlpha = alpha;
        invalidateSelf();
    }

    public void startAnimation() {
        // The isStarted check keeps a second call from restarting the loop at 0 and making the
        // blobs jump.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        // Cancelling leaves the time field at its last value, so the blobs freeze where they are
        // instead of snapping back.
        animator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With a linear interpolator over 20 000 ms, the fraction grows evenly. For example, 5
        // seconds into a loop gives 0.25, which draw turns into an angle of π/2.
        time = (float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateShader(bounds);
    }

    private void updateShader(Rect bounds) {
        gradientPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, gradientPaint);
        // The radius is 30 percent of the longer side, so a 1080 by 1920 screen gets blobs of
        // radius 576 px.
        float radius = Math.max(bounds.width(), bounds.height()) * 0.3f;
        for (int i = 0; i < BLOB_COUNT; i++) {
            // Each blob walks its own track through the noise field; one loop goes round a circle.
            double angle = 2 * Math.PI * time;
            // cos and sin of the angle trace a circle in noise space, so time 0 and time 1 sample
            // the same point and each loop closes without a jump. The offset i × 10 puts each blob
            // in a separate region. A noise value n becomes 0.5 + 0.5n, a fraction of the bounds
            // when n lies in -1..1.
            float x = (float) (0.5 + 0.5 * noise.noise(i * 10 + Math.cos(angle), Math.sin(angle)));
            // The arguments are swapped relative to x, so the y track is not a copy of the x
            // track.
            float y = (float) (0.5 + 0.5 * noise.noise(Math.sin(angle), i * 10 + Math.cos(angle)));
            // Blobs take the colours in turn by index. With two colours, blobs 0 and 2 use the
            // first and blob 1 the second, each blended with white through ColorUtils.blend at
            // 0.3.
            int color = ColorUtils.blend(0.3f, colors[i % colors.length], 0xFFFFFFFF);
            // Replaces the colour's alpha byte. Shift binds more loosely than the arithmetic, so
            // the default of 64 yields an alpha of 48 (0x30).
            blobPaint.setColor((color & 0x00FFFFFF) | (blobAlpha * 3 / 4 << 24));
            canvas.drawCircle(bounds.left + x * bounds.width(), bounds.top + y * bounds.height(), radius, blobPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the gradient takes the drawable's alpha; the blobs keep the alpha derived from
        // blobAlpha.
        gradientPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        gradientPaint.setColorFilter(colorFilter);
        blobPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
