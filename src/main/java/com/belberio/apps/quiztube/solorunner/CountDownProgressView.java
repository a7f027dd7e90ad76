/*
 * Draws a rounded horizontal bar that fills from left to right as a question's time runs out. The
 * fill is colored in segments, one per SuccessType in the step list, each ending at that type's
 * time ratio. A CountDownTimer ticking every 50 ms updates progress, fires each labelled timed
 * callback once, tracks the current success type and triggers a redraw; onDraw only reads that
 * state. Callers set the duration, step list and callbacks before start(). stop() or detaching
 * from the window cancels the timer, and calling start() again resumes from the progress already
 * reached.
 */
package com.belberio.apps.quiztube.solorunner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A view displaying a question's countdown progress, colored by success type steps.
 */
public class CountDownProgressView extends View {

    private Paint trackPaint;
    private Paint progressPaint;

    private Rect bounds = new Rect();
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private RectF progressRect = new RectF();

    private Path clipPath = new Path();

    /**
     * The fraction of duration that has elapsed, from 0 to 1. getTimeToAnswer and the timer's
     * remaining time are both derived from it.
     */
    private float progress;

    private float strokeWidth;
    private long duration;
    /**
     * Each callback fires at most once, when the remaining time first drops below its timeMs,
     * until clearCallbacks removes it.
     */
    private List<TimedCallback> timedCallbacks;

    private CountDownTimer timer;

    private CountDownListener listener;

    private List<SuccessType> stepList;
    private SuccessType currentType;

    public CountDownProgressView(Context context) {
        super(context);
        init();
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountDownProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Insets by 1 px plus padding so the anti-aliased track edge is not cut off. For example,
        // a 300x40 view with no padding and a 4 px stroke gives an outer rect from 1 to 299 by 1
        // to 39, an inner rect from 5 to 295 by 5 to 35, and a 15 px corner radius.
        bounds.set(1 + getPaddingLeft(),
                1 + getPaddingTop(),
                getMeasuredWidth() - getPaddingRight() - 1,
                getMeasuredHeight() - getPaddingBottom() - 1);

        outerRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        innerRect.set(outerRect.left + strokeWidth, outerRect.top + strokeWidth,
                outerRect.right - strokeWidth, outerRect.bottom - strokeWidth);

        progressRect.set(innerRect);
        float radius = progressRect.height() / 2f;
        clipPath.reset();
        clipPath.addRoundRect(progressRect, radius, radius, Path.Direction.CCW);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float outerRadius = outerRect.height() / 2f;
        // The full track is drawn first. The fill is clipped to the inner rounded rect, so segment
        // corners follow the rounding and a strokeWidth border of track stays visible.
        canvas.drawRoundRect(outerRect, outerRadius, outerRadius, trackPaint);

        if (stepList != null) {
            canvas.save();
            canvas.clipPath(clipPath);

            float left = 0;
            float right = 0;
            // Assumes the time ratios rise along the list; each segment starts where the previous
            // one ended. For example, with ratios 0.3, 0.6 and 1.0, progress 0.45 and a 200 px
            // fill width, segment one fills 0 to 60, segment two fills 60 to 90 (half of 60 to
            // 120), and the loop stops at segment three because 0.6 is greater than 0.45.
            for (SuccessType successType : stepList) {
                if (left > progress) {
                    // no need to draw more, already passed
                    break;
                }

                right = successType.getTimeRatio();
                progressPaint.setColor(successType.getColor());

                int leftOffset = (int) (progressRect.left + progressRect.width() * left);
                int rightOffset = (int) (progressRect.left + progressRect.width() * right);

                // Despite its name, this is the segment's right x coordinate. Math.min caps it at
                // the segment's end once progress has passed it.
                float drawWidth = leftOffset + (rightOffset - leftOffset) * Math.min(1, (progress - left) / (right - left));
                canvas.drawRect(leftOffset, progressRect.top, drawWidth, progressRect.bottom,
                        progressPaint);
                left = right;
            }

            canvas.restore();
        }
    }

    public void addTimedCallback(String label, long timeMs) {
        timedCallbacks.add(new TimedCallback(label, timeMs));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void clearCallbacks() {
        timedCallbacks.clear();
    }

    public void resetProgress() {
        progress = 0;
        invalidate();
    }

    public void start() {
        startTimer();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setOnCountDownProgressListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list itself. currentType becomes the first step right away; an empty list leaves
     * the previous currentType in place.
     */
    public void setSuccessTypeStepList(List<SuccessType> successTypeStepList) {
        this.stepList = successTypeStepList;
        if (!successTypeStepList.isEmpty()) {
            currentType = successTypeStepList.get(0);
        }
        invalidate();
    }

    public SuccessType getCurrentSuccessType() {
        return currentType;
    }

    public long getTimeToAnswer() {
        // Gives elapsed milliseconds. For example, progress 0.4 with a duration of 10000 returns
        // 4000.
        return (long) (progress * duration);
    }

    private void init() {
        // Below API 21 the view uses a software layer, which supports the canvas.clipPath call in
        // onDraw.
        if (Build.VERSION.SDK_INT < 21) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        timedCallbacks = new ArrayList<>();
        // Shows a quarter-filled bar in the layout editor.
        progress = isInEditMode() ? 0.25f : 0f;
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.count_down_progress_view_stroke_width);

        Context context = getContext();
        int outerColor = ContextCompat.getColor(context, R.color.count_down_progress_bg);
        int innerColor = ContextCompat.getColor(context, R.color.count_down_progress_elapsed_time);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(outerColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(innerColor);
    }

    private void startTimer() {
        // After a stop, only the unfinished part is scheduled. For example, progress 0.4 of a
        // 10000 ms duration gives a 6000 ms timer.
        long totalTime = progress == 0f ? duration : (long) ((1 - progress) * duration);
        timer = new CountDownTimer(totalTime, 50) {
            @Override
            public void onTick(long l) {
                // fire each callback if relevant
                for (int i = 0; i < timedCallbacks.size(); i++) {
                    TimedCallback callback = timedCallbacks.get(i);
                    // l is the remaining time in milliseconds. A callback with timeMs 3000 fires
                    // on the first tick that reports under 3000 ms left.
                    if (l < callback.timeMs && !callback.fired) {
                        // notify listener
                        if (listener != null) {
                            listener.onCallbackReached(callback.label);
                        }
                        callback.fired = true;
                    }
                }

                // Computed against the full duration, so the value stays correct after a resume.
                // For example, l = 6000 of 10000 gives 0.4.
                progress = 1 - l / (float) duration;

                if (stepList != null) {
                    for (SuccessType successType : stepList) {
                        // The current type is the first step whose time ratio has not yet been
                        // passed.
                        if (progress <= successType.getTimeRatio()) {
                            if (currentType == null || !successType.getIdentifier().equals(currentType.getIdentifier())) {
                                currentType = successType;
                            }
                            break;
                        }
                    }
                }

                invalidate();
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCountdownFinished();
                }
                // Clearing the reference makes later stop() or detach calls do nothing.
                timer = null;
            }
        }.start();
    }

    private static class TimedCallback {
        final String label;
        final long timeMs;

        boolean fired;

        TimedCallback(String label, long timeMs) {
            Preconditions.checkNotNull(label);

            this.label = label;
            this.timeMs = timeMs;
            this.fired = false;
        }
    }

    /**
     * onCallbackReached receives the label given to addTimedCallback. onCountdownFinished fires
     * once the timer's full time has run out.
     */
    public interface CountDownListener {
        void onCountdownFinished();

        void onCallbackReached(String label);
    }
}
