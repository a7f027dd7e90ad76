/*
 * Compact widget that shows a life count as text, plays a Lottie animation when the count rises or
 * falls, and shows a countdown to the next life. setLifes either writes the text directly or, for
 * steps larger than one, drives an ObjectAnimator whose property setter feeds each intermediate
 * value back through setLifes. startTimer launches a background thread that posts the remaining
 * time once per second and reports the end to a TimerListener. Clicks on the inner container reach
 * the listener as clicks on this view.
 */
package com.belberio.apps.quiztube.lifes;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.DurationFormatter;

public class LifeView extends FrameLayout implements View.OnClickListener {

    /**
     * ObjectAnimator finds the setter setAnimateLifesIncr from this name by reflection, so
     * renaming either one stops the stepped animation.
     */
    private static final String animatedProperty = "animateLifesIncr";

    /**
     * The count last written; setLifes compares against it to choose the spend or gain animation.
     */
    private int lifes = 0;
    private int maxLifes = 0;

    private View container;
    private View lifeTextContainer;
    private TextView lifeNumberView;
    private TextView timerView;
    private LottieAnimationView animationView;
    private ImageView moreView;

    private View.OnClickListener clickListener;

    private ObjectAnimator lifeAnimator;

    /**
     * Null whenever no countdown runs; startTimer and stopTimer replace or clear it.
     */
    @Nullable
    private CountdownThread countdownThread;
    private TimerListener timerListener;


    public LifeView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LifeView(@NonNull Context context,
                    @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LifeView(@NonNull Context context,
                    @Nullable AttributeSet attrs,
                    @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LifeView(@NonNull Context context,
                    @Nullable AttributeSet attrs,
                    @AttrRes int defStyleAttr,
                    @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The inner container takes the clicks and this view passes them on, so the outside
        // listener receives LifeView as the source. A null listener also makes the view not
        // clickable.
        container.setOnClickListener(clickListener == null ? null : this);
        setClickable(clickListener != null);
    }

    @Override
    public void onClick(View view) {
        // Only the container is registered with this handler in setOnClickListener; any other view
        // id throws.
        switch (view.getId()) {
            case R.id.view_little_life_container:
                if (clickListener != null) {
                    clickListener.onClick(LifeView.this);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown viewId " + view);
        }
    }

    @UiThread
    public void setLifes(final int lifes, int maxLifes, boolean animate) {
        this.maxLifes = maxLifes;
        // With animate set, a drop such as 5 to 3 goes to animateSpend and a rise goes to
        // animateGain, each over 500 ms; an equal count falls back to the plain update.
        if (animate) {
            if (this.lifes > lifes) {
                animateSpend(lifes, 500);
            } else if (this.lifes < lifes) {
                animateGain(lifes, 500);
            } else {
                setLifes(lifes, maxLifes, false);
            }
        } else {
            // The count is stored at once, but the text is posted to the view's queue, so it
            // appears on a later pass.
            this.lifes = lifes;
            final String text = getResources().getString(R.string.life_display, lifes, maxLifes);
            lifeNumberView.post(new Runnable() {
                @Override
                public void run() {
                    lifeNumberView.setText(text);
                }
            });
        }
    }

    public void setMoreVisible(boolean visible) {
        moreView.setVisibility(visible ? VISIBLE : GONE);

        // The cast requires the parent layout to give lifeTextContainer margin-capable params. The
        // end margin widens while the more icon is shown, and setLayoutParams applies the change.
        ViewGroup.MarginLayoutParams layoutParams
                = (MarginLayoutParams) lifeTextContainer.getLayoutParams();
        if (visible) {
            layoutParams.setMarginEnd(getResources()
                    .getDimensionPixelSize(R.dimen.little_life_view_text_margin_end));
        } else {
            layoutParams.setMarginEnd(getResources()
                    .getDimensionPixelSize(R.dimen.default_space_half));
        }
        lifeTextContainer.setLayoutParams(layoutParams);
    }

    /**
     * Change view state between visible or hidden.
     *
     * @param visible to set the timer view visibility.
     */
    public void setTimerVisibility(boolean visible) {
        timerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLifeTimerListener(@Nullable TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    /**
     * Start the amount time countdown. /!\ This method doesn't handle any saving of the current time
     * remaining, the view will update the remaining time until
     * {@link LifeView#stopTimer()} is called.
     *
     * @param millisUntilNextLife the amount of millis to display.
     */
    public void startTimer(long millisUntilNextLife) {
        // Any earlier countdown is cancelled, so its loop ends instead of running alongside the
        // new one.
        if (countdownThread != null) {
            stopTimer();
        }

        // The first value is set directly so the timer shows text before the thread's first post
        // arrives.
        final String text = DurationFormatter
                .formatDuration(new StringBuilder(), getResources(), millisUntilNextLife);
        timerView.setText(text);

        countdownThread = new CountdownThread(getResources(), millisUntilNextLife);
        countdownThread.start();
    }

    public void stopTimer() {
        if (countdownThread != null) {
            countdownThread.cancel();
            countdownThread = null;
        }
    }

    public void animateGain(int lifes, int durationMillis) {
        // Steps larger than one run the animator from the current count to the target after a 300
        // ms delay, passing intermediate counts such as 4 and 5 for 3 to 6 through
        // setAnimateLifesIncr. A change of one or none is written at once. The Lottie asset below
        // plays once on each call either way.
        if (Math.abs(this.lifes - lifes) > 1) {
            lifeAnimator.setIntValues(this.lifes, lifes);
            lifeAnimator.setDuration(durationMillis);
            lifeAnimator.setStartDelay(300);
            lifeAnimator.start();
        } else {
            setLifes(lifes, maxLifes, false);
        }


        animationView.setAnimation("animations/gain_lifes.json");
        animationView.loop(false);
        animationView.playAnimation();
    }

    /**
     * Mirrors animateGain for a falling count, using the spend asset.
     */
    public void animateSpend(int lifes, int durationMillis) {
        if (Math.abs(this.lifes - lifes) > 1) {
            lifeAnimator.setIntValues(this.lifes, lifes);
            lifeAnimator.setDuration(durationMillis);
            lifeAnimator.setStartDelay(300);
            lifeAnimator.start();
        } else {
            setLifes(lifes, maxLifes, false);
        }

        animationView.setAnimation("animations/spend_lifes.json");
        animationView.loop(false);
        animationView.playAnimation();
    }

    @Keep
    public void setAnimateLifesIncr(int lifes) {
        setLifes(lifes, maxLifes, false);
    }

    private void initViews(@NonNull Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.view_little_user_lifes, this);

        lifeAnimator = ObjectAnimator.ofInt(this, animatedProperty, 0, 0);

        lifeTextContainer = view.findViewById(R.id.view_little_life_text_container);
        lifeNumberView = (TextView) view.findViewById(R.id.view_little_life_number);
        timerView = (TextView) view.findViewById(R.id.view_little_life_timer);
        moreView = (ImageView) view.findViewById(R.id.view_little_life_more);
        animationView = (LottieAnimationView) view.findViewById(R.id.view_little_view_animation);
        container = view.findViewById(R.id.view_little_life_container);

        // Turning off clipping lets children, such as the animation view, draw beyond their own
        // bounds and this view's padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Each pass formats remainingMillis, posts it to timerView and subtracts 1000, then sleeps a
     * second while time is left. Starting from 2500 it shows 2500, 1500 and 500 ms, then at -500
     * calls the listener and exits.
     */
    private class CountdownThread extends Thread {
        private final Resources resources;
        private final StringBuilder builder;
        private boolean cancelled = false;
        private long remainingMillis;

        CountdownThread(@NonNull Resources resources, long millisUntilNextLife) {
            remainingMillis = millisUntilNextLife;
            this.resources = resources;
            builder = new StringBuilder();
        }

        @Override
        public void run() {
            super.run();

            cancelled = false;

            while (!cancelled) {
                final String text = DurationFormatter
                        .formatDuration(builder, resources, remainingMillis);

                timerView.post(new Runnable() {
                    @Override
                    public void run() {
                        timerView.setText(text);
                    }
                });

                remainingMillis -= 1000;

                if (remainingMillis > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                        // An interrupt from cancel() during the sleep ends the loop without
                        // calling the listener.
                        cancelled = true;
                    }
                } else {
                    // The listener runs on this background thread, not the UI thread.
                    if (timerListener != null) {
                        timerListener.onTimerFinished();
                    }
                    break;
                }
            }
        }

        void cancel() {
            cancelled = true;
            // Interrupting wakes a thread blocked in sleep, so it exits without waiting out the
            // rest of the second.
            interrupt();
        }
    }

    public interface TimerListener {
        /**
         * Invoked on the countdown thread once the remaining time reaches zero or below.
         */
        void onTimerFinished();
    }
}
