/*
 * Draws a horizontal progress bar as a rounded background rectangle with a rounded fill inside it.
 * The fill is inset by the stroke width and painted with a two-color gradient running left to
 * right. init reads the colors, stroke and starting progress from styled attributes, then sets up
 * the paints and a 700 ms animator; onLayout sizes both rectangles and the shader, and draw paints
 * them. setProgress changes the value at once, while animateProgress runs the animator, which
 * calls setProgressValue on each frame. Both paths end in setInternalProgress, which moves only
 * the fill's right edge and requests a redraw.
 */
package com.belberio.apps.quiztube.match.result;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.belberio.apps.quiztube.AppStyleables;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.DimensionUtils;

public class GradientProgress extends View
{
    private final RectF backgroundRect = new RectF();
    /**
     * Bounds of the fill. onLayout sets all four edges, and later progress changes move only the
     * right edge.
     */
    private final RectF progressRect = new RectF();
    private Paint backgroundPaint;
    private int progressStartColor;
    private Paint progressPaint;
    private float cornerRadius;
    private int stroke;
    /**
     * Current fill fraction. The public setters keep it between 0 and 1, and onLayout reads it to
     * rebuild the fill edge.
     */
    private float progress;
    /**
     * Endpoints captured by animateProgress. setProgressValue maps the animator's 0 to 1 fraction
     * onto the range between them.
     */
    private float animationStartProgress;
    private float animationEndProgress;
    private ObjectAnimator progressAnimator;
    /**
     * Start and end colors of the fill gradient. When the end color resolves to 0, both entries
     * hold the start color.
     */
    private int[] gradientColors;

    public GradientProgress(Context context)
    {
        super(context);
        init(context, null);
    }

    public GradientProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public GradientProgress(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GradientProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Padding is excluded, so both bars sit inside it: a view 300 px wide with 10 px padding
        // on each side leaves 280 px.
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        backgroundRect.set(getPaddingLeft(),
              getPaddingTop(),
              contentWidth + getPaddingLeft(),
              contentHeight + getPaddingTop());

        // The fill is inset by stroke on the left, top and bottom, so a rim of background color
        // shows around it. Its right edge comes from the current progress, so a value set before
        // the first layout is still drawn correctly.
        progressRect.set(backgroundRect.left + stroke,
              backgroundRect.top + stroke,
              fillRight(progress),
              backgroundRect.bottom - stroke);

        // The gradient always spans from x 0 to the background's right edge, whatever the
        // progress. A partial fill therefore shows only the left part of a fixed gradient rather
        // than squeezing both colors into itself. The shader depends on the width, so it is
        // rebuilt on every layout.
        progressPaint.setShader(new LinearGradient(0, 0, backgroundRect.right, 0, gradientColors, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        drawProgress(canvas);
    }

    public void setProgress(float percent)
    {
        // Clamps the value to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        percent = Math.max(0, Math.min(1, percent));
        setInternalProgress(percent);
    }

    public void animateProgress(float percent, Animator.AnimatorListener listener)
    {
        percent = Math.max(0, Math.min(1, percent));
        // The animation starts from the present progress, so a call made during a running
        // animation continues from where the bar is now instead of jumping.
        animationStartProgress = progress;
        animationEndProgress = percent;

        // Listeners are cleared first so that a listener from an earlier call is not notified
        // again for this run.
        progressAnimator.removeAllListeners();
        if (listener != null)
        {
            progressAnimator.addListener(listener);
        }
        progressAnimator.start();
    }

    public void cancelAnimation()
    {
        progressAnimator.cancel();
    }

    public float getProgress()
    {
        return progress;
    }

    private void setInternalProgress(float percent)
    {
        // An unchanged value skips the redraw.
        if (percent != progress)
        {
            progress = percent;
            // Only the right edge changes here; the other edges keep the values onLayout gave
            // them.
            progressRect.right = fillRight(percent);
            invalidate();
        }
    }

    /**
     * The fill grows from its left edge, inside the padding and stroke: with a 200 px wide
     * background at 0 and stroke at 4, 0.5 puts the right edge at 4 + 192 * 0.5 = 100, and 0 leaves
     * the fill empty.
     */
    private float fillRight(float percent)
    {
        return backgroundRect.left + stroke + (backgroundRect.width() - 2 * stroke) * percent;
    }

    private void drawProgress(Canvas canvas)
    {
        // Draw background view
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // Draw progress
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    private void init(Context context, AttributeSet attrs)
    {
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.achievement_view_progress_radius);

        // ObjectAnimator looks up setProgressValue at runtime from the property name, which is why
        // that setter carries @Keep. Renaming either the setter or the string stops the animation.
        progressAnimator = ObjectAnimator.ofFloat(this, "progressValue", 0.0f, 1.0f)
            .setDuration(700);

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.MessageViewStyleables.GradientProgressView);

        int backgroundColor;
        int progressEndColor;

        try
        {
            // The indices are positions in the GradientProgressView styleable array: 4 is
            // progress, 3 is stroke, 0 is background, 1 is the fill start color and 2 is the fill
            // end color. Stroke defaults to 0 dp.
            progress = a.getFloat(4, 0);
            stroke = a.getDimensionPixelSize(3, DimensionUtils.dpToPx(getResources().getDisplayMetrics(), 0));

            backgroundColor = a.getColor(0, Color.WHITE);
            progressStartColor = a.getColor(1, Color.LTGRAY);
            progressEndColor = a.getColor(2, Color.LTGRAY);
        } finally
        {
            a.recycle();
        }

        // The start color defaults to light gray, so this throws only when the attribute resolves
        // to 0, which is fully transparent.
        if (progressStartColor == 0)
        {
            throw new IllegalArgumentException("progressStartColor has to be set");
        }

        // An end color of 0 falls back to the start color, which gives a solid fill.
        if (progressEndColor == 0)
        {
            progressEndColor = progressStartColor;
        }

        // Configure background paint
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setAntiAlias(true);

        // Configure progress paint
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);

        gradientColors = new int[2];
        gradientColors[0] = progressStartColor;
        gradientColors[1] = progressEndColor;
    }

    @Keep
    public void setProgressValue(float value)
    {
        // Linear interpolation: with a start of 0.2, an end of 0.8 and an animator value of 0.5,
        // progress becomes 0.2 + 0.6 * 0.5 = 0.5.
        setInternalProgress(animationStartProgress + (animationEndProgress - animationStartProgress) * value);
    }
}
