/*
 * A view that draws one or two drawables rotating about its centre. initAttributes reads the
 * drawables, their alphas, an angle offset and a maximum progress from styled attributes. It then
 * builds two ObjectAnimators that drive the angle by reflection through the @Keep setters. The
 * progress animation turns the first drawable up to maxProgress degrees while fading the whole
 * view in and then out. The infinite one loops 0 to 360 degrees every 8 seconds and leaves alpha
 * as it is. The optional second drawable turns the opposite way, shifted by angleOffset.
 */
package com.belberio.apps.quiztube.draw;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.belberio.apps.quiztube.AppStyleables;

public class SunshineRay extends View {
    private Drawable sunshineDrawable;
    private Drawable secondSunshineDrawable;

    /**
     * Written by both animation setters and read by onDraw; centerX and centerY come from
     * onMeasure.
     */
    private int currentAngle;
    private int angleOffset;
    private int centerX;
    private int centerY;
    /**
     * The fraction of maxProgress at which fade-in ends and fade-out begins; it is set by
     * startProgressAnimation.
     */
    private float alphaThreshold;
    private int maxProgress;

    private ObjectAnimator progressAnimator;
    private ObjectAnimator infiniteAnimator;

    public SunshineRay(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public SunshineRay(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int h = getMeasuredHeight();
        final int w = getMeasuredWidth();
        centerX = w / 2;
        centerY = h / 2;

        // The first drawable becomes a square with side equal to the height, centred horizontally.
        // Example: w=400, h=600 gives half=100 and bounds -100..500, a 600 square. With w=600,
        // h=400, half=-100 gives 100..500. The second drawable is a centred square with side 2h/3.
        final int secondHalf = h / 3;
        final int half = (h - w) / 2;
        sunshineDrawable.setBounds(-half, 0, w + half, h);

        if (null != secondSunshineDrawable) {
            secondSunshineDrawable.setBounds(centerX - secondHalf, centerY - secondHalf, centerX + secondHalf, centerY + secondHalf);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Rotation is about the centre computed in onMeasure, so the drawable spins in place.
        canvas.rotate(currentAngle, centerX, centerY);
        sunshineDrawable.draw(canvas);
        canvas.restore();

        if (null != secondSunshineDrawable) {
            canvas.save();
            // Counter-rotation plus offset. Example: currentAngle 90 with angleOffset 20 rotates
            // by -70.
            canvas.rotate(-currentAngle + angleOffset, centerX, centerY);
            secondSunshineDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void startProgressAnimation(int duration, int threshold) {
        progressAnimator.setDuration(duration);
        // threshold uses the same unit as duration. Example: duration 2000, threshold 500 gives
        // 0.75, so fade-in covers the first 75% of progress and fade-out the rest. Progress is not
        // linear in time, because of the accelerate interpolator.
        alphaThreshold = 1f - ((float) threshold / (float) duration);
        progressAnimator.start();
    }

    public void startInfiniteAnimation() {
        infiniteAnimator.start();
    }

    public void stopAnimations() {
        progressAnimator.cancel();
        infiniteAnimator.cancel();
    }

    @Keep
    public void setProgressSunshineAnimation(int angle) {
        currentAngle = angle;

        // Example with maxProgress 720 and threshold 0.75: angle 360 gives percent 0.5 and alpha
        // 0.667. Angle 648 gives percent 0.9 and alpha 1 - 0.15/0.25 = 0.4. Angle 720 gives alpha
        // 0.
        final float percent = (float) angle / (float) maxProgress;
        if (percent < alphaThreshold) {
            final float alpha = percent / alphaThreshold;
            setAlpha(alpha);
        } else {
            final float alpha = 1f - (percent - alphaThreshold) / (1f - alphaThreshold);
            setAlpha(alpha);
        }

        invalidate();
    }

    @Keep
    public void setProgressInfiniteSunshineAnimation(int angle) {
        // Only the angle changes; the view keeps whatever alpha the progress animation last set.
        currentAngle = angle;
        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Theme theme = context.getTheme();
        // The indexes below are positions within this styleable array.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, AppStyleables.MessageViewStyleables.SunshineRay, 0, 0);

        int secondSunshineAlpha;
        int sunshineAlpha;
        try {
            // The first drawable is used later without a null check, so it must be supplied; the
            // second is optional and guarded everywhere.
            sunshineDrawable = typedArray.getDrawable(0);
            secondSunshineDrawable = typedArray.getDrawable(1);
            secondSunshineAlpha = typedArray.getInt(2, 192);
            sunshineAlpha = typedArray.getInt(3, 255);
            angleOffset = typedArray.getInt(4, 20);
            // The default of 720 degrees is two full turns.
            maxProgress = typedArray.getInt(5, 360 * 2);
        } finally {
            // recycle runs in finally, so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }

        sunshineDrawable.setAlpha(sunshineAlpha);
        if (null != secondSunshineDrawable) {
            secondSunshineDrawable.setAlpha(secondSunshineAlpha);
        }

        // Must run after the attributes are read, because progressAnimator's end value is
        // maxProgress.
        setupAnimators();
    }

    private void setupAnimators() {
        // The property name maps to setProgressInfiniteSunshineAnimation by reflection; renaming
        // that setter breaks the animation silently.
        infiniteAnimator = ObjectAnimator.ofInt(this, "ProgressInfiniteSunshineAnimation", 0, 360).setDuration(8000);
        infiniteAnimator.setInterpolator(new LinearInterpolator());
        infiniteAnimator.setRepeatCount(ValueAnimator.INFINITE);
        infiniteAnimator.setRepeatMode(ValueAnimator.RESTART);

        progressAnimator = ObjectAnimator.ofInt(this, "ProgressSunshineAnimation", 0, maxProgress);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
    }
}
