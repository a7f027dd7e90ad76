/*
 * Profile level widget made of an avatar, a circular XP ring and a level badge, animated by a
 * small state machine. transitionTo posts each state 10 ms later, runs that state's step, and then
 * reports the state number to the listener; each step's animation end calls transitionTo with the
 * next state. startLevelAnimation runs 1 fill the ring to full, 2 flip the badge out toward the
 * avatar, 3 increment the level and flip the badge in, enlarged, over the avatar, then 4.
 * startAnimation runs 5 zero the ring and settle the badge back to its place, 6 fill the ring to
 * the stored targetProgress, then 0.
 */
package com.belberio.apps.quiztube.level;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.AnimatorEndListener;
import com.belberio.apps.quiztube.common.views.CircleProgressView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

/**
 * An expressive level view for profile. It displays an animated circular progress bar for XP and an avatar with level number as badge.
 */
public class BigLevelView extends FrameLayout {
    /**
     * These interpolators hold only their factor, so one instance of each serves every view.
     */
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator(1.2f);
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator(1.2f);

    private TextView levelText;
    private RoundedImageView thumbnailView;
    private CircleProgressView progressView;
    private View badgeView;
    /**
     * A single animator is reused for both the fill and the refill steps; each step clears the
     * previous listeners before adding its own.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Kept after startLevelAnimation, so it also receives the states of any later startAnimation
     * run.
     */
    private AnimationListener animationListener;

    private int level;
    /**
     * Set by startLevelAnimation and used by the state 6 refill; it stays 0 when startAnimation
     * runs first.
     */
    private float targetProgress;

    public BigLevelView(Context context) {
        super(context);
        init(context);
    }

    public BigLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BigLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BigLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Set the profile picture
     */
    public void setThumbnail(String url) {
        // Picasso loads the image asynchronously and shows the placeholder until it arrives.
        Picasso.with(getContext()).load(url).placeholder(R.drawable.ic_user_with_bg_42dp).into(thumbnailView);
    }

    /**
     * Set the level number
     */
    public void setLevel(int level) {
        // Zero is accepted; for example, -1 throws.
        if (level < 0) {
            throw new IllegalStateException("The level number must be >= 0");
        }
        this.level = level;
        this.levelText.setText(String.valueOf(level));
    }

    /**
     * Set the xp progress
     */
    public void setProgress(float progress) {
        // Accepts values from 0 to 1 inclusive; for example, 1.2 throws with the value in the
        // message.
        if (progress < 0 || progress > 1) {
            throw new IllegalStateException("The progress must be 0 <= progress <= 1, was " + progress);
        }
        this.progressView.setProgress(progress);
    }

    /**
     * Start a level up animation.
     *
     * @param newProgress the new level progress, from 0 to 1.
     */
    public void startLevelAnimation(float newProgress, AnimationListener listener) {
        // Not range-checked here; the animator sets the ring through setLevelAnimatorProgress,
        // which skips setProgress's check.
        this.targetProgress = newProgress;
        this.animationListener = listener;
        transitionTo(TRANSITION_FILLING_PROGRESS);
    }

    /**
     * Start a "settle in" level animation.
     */
    public void startAnimation() {
        // Meant to follow a finished level-up: it brings the enlarged badge back to its layout
        // place and scale, then refills the ring to the last targetProgress.
        transitionTo(TRANSITION_CENTERING_BADGE);
    }

    private void init(Context context) {
        // Clipping is off so the scaled and translated badge can draw outside its parent's bounds
        // during the flips.
        setClipChildren(false);
        setClipToPadding(false);
        inflate(context, R.layout.view_big_level, this);

        badgeView = findViewById(R.id.big_level_badge);
        levelText = (TextView) findViewById(R.id.big_level_number);
        progressView = (CircleProgressView) findViewById(R.id.big_level_progress);
        thumbnailView = (RoundedImageView) findViewById(R.id.big_level_picture);

        // setElevation exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            progressView.setElevation(0);
        }
        // The property name resolves by reflection to setLevelAnimatorProgress, which is why that
        // setter carries @Keep; the value range is replaced before each run.
        progressAnimator = ObjectAnimator.ofFloat(this, "levelAnimatorProgress", 0f, 1f);
    }

    @Keep
    public void setLevelAnimatorProgress(float progress) {
        // Writes the ring directly, skipping setProgress's range check.
        progressView.setProgress(progress);
    }

    private void transitionTo(final int state) {
        // Steps run on the view's message queue 10 ms later, after the callback that requested
        // them has returned.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case TRANSITION_ON_START:
                    case TRANSITION_ON_END:
                        // Nothing to do
                        break;
                    case TRANSITION_FILLING_PROGRESS:
                        fillProgress();
                        break;
                    case TRANSITION_PRE_LEVEL_UP:
                        flipBadgeOut();
                        break;
                    case TRANSITION_ADVANCING_LEVEL:
                        // Runs while the badge is edge-on after flipping to 90°, so the number
                        // changes unseen.
                        setLevel(BigLevelView.this.level + 1);
                        flipBadgeIn();
                        break;
                    case TRANSITION_CENTERING_BADGE:
                        // 0-out the progress
                        setProgress(0f);
                        settleBadge();
                        break;
                    case TRANSITION_DRAINING_PROGRESS:
                        drainProgress();
                        break;
                    default:
                        // Only reachable with a number outside 0 to 6; every caller passes one of
                        // the constants.
                        throw new IllegalStateException("Unknown Animation State.");
                }

                // Reported after the step starts, so 4 and 0 mark the end of the level-up and the
                // settle sequence.
                if (animationListener != null) {
                    animationListener.onAnimationStateChanged(state);
                }
            }
        }, 10);
    }

    private void fillProgress() {
        progressAnimator.removeAllListeners();
        // Continues from the ring's current value: 0.4 rises to 1 over 300 ms.
        progressAnimator.setFloatValues(progressView.getProgress(), 1f);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(accelerateInterpolator);
        progressAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the badge flip-out once the ring is full.
                transitionTo(TRANSITION_PRE_LEVEL_UP);
            }
        });
        progressAnimator.start();
    }

    /**
     * The level number flips along its Y axis.
     */
    private void flipBadgeOut() {
        // Get size relation of thumbnail vs badge
        float badgeScale = Math.max(thumbnailView.getMeasuredHeight(), thumbnailView.getMeasuredWidth()) / (float) badgeView.getMeasuredWidth();
        // Add a margin
        badgeScale += 0.5f;

        // Thumbnail center
        int thumbX = thumbnailView.getLeft() + thumbnailView.getMeasuredWidth() / 2;
        // Centers are built from layout positions and measured sizes, ignoring any current
        // translation.
        int thumbY = thumbnailView.getTop() + thumbnailView.getMeasuredHeight() / 2;

        // Badge center
        int badgeX = badgeView.getLeft() + badgeView.getMeasuredWidth() / 2;
        // This step rotates the badge to 90° while moving it half the distance from its center
        // toward the thumbnail's and growing it to half the final scale. For a 120-pixel thumbnail
        // and a 40-pixel badge the scale is 120/40+0.5 = 3.5, so it reaches 1.75; centers 100
        // pixels apart move it 50.
        int badgeY = badgeView.getTop() + badgeView.getMeasuredHeight() / 2;

        // Flip and orchestrate the other transitions
        // The translations are relative to the badge's layout position
        badgeView.animate()
                .setDuration(300)
                .setInterpolator(accelerateInterpolator)
                .rotationY(90)
                .scaleX(badgeScale / 2f)
                .scaleY(badgeScale / 2f)
                .translationX(-(badgeX - thumbX) / 2f)
                .translationY(-(badgeY - thumbY) / 2f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The badge is now edge-on, so state 3 can swap the number.
                        transitionTo(TRANSITION_ADVANCING_LEVEL);
                    }
                })
                .start();
    }

    /**
     * Second half of the flip: rotation returns to 0 and the badge reaches the full scale. Adding
     * the translation left by flipBadgeOut makes the total the whole center-to-center distance;
     * with centers 100 pixels apart, -50 becomes -100, putting the badge over the avatar's center.
     */
    private void flipBadgeIn() {
        // Get size relation of thumbnail vs badge
        float badgeScale = Math.max(thumbnailView.getMeasuredHeight(), thumbnailView.getMeasuredWidth()) / (float) badgeView.getMeasuredWidth();
        // Add a margin
        badgeScale += 0.5f;

        // Thumbnail center
        int thumbX = thumbnailView.getLeft() + thumbnailView.getMeasuredWidth() / 2;
        int thumbY = thumbnailView.getTop() + thumbnailView.getMeasuredHeight() / 2;

        // Badge center
        int badgeX = badgeView.getLeft() + badgeView.getMeasuredWidth() / 2;
        int badgeY = badgeView.getTop() + badgeView.getMeasuredHeight() / 2;

        // Flip and orchestrate the other transitions
        // The translations are relative to the badge's layout position
        // But the badgeView also has translation properties set, need to take that into consideration
        badgeView.animate()
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .rotationY(0)
                .scaleX(badgeScale)
                .scaleY(badgeScale)
                .translationX(badgeView.getTranslationX() - (badgeX - thumbX) / 2f)
                .translationY(badgeView.getTranslationY() - (badgeY - thumbY) / 2f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The level-up sequence ends here with the badge still enlarged over the
                        // avatar; startAnimation is what returns it.
                        transitionTo(TRANSITION_ON_END);
                    }
                })
                .start();
    }

    /**
     * Returns the badge to scale 1 and no translation over 500 ms; rotation is already 0 after
     * flipBadgeIn.
     */
    private void settleBadge() {
        badgeView.animate()
                .setDuration(500)
                .setInterpolator(decelerateInterpolator)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationX(0f)
                .translationY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        transitionTo(TRANSITION_DRAINING_PROGRESS);
                    }
                })
                .start();
    }

    /**
     * Starts from 0 rather than the ring's current value; state 5 has already zeroed the ring.
     */
    private void drainProgress() {
        progressAnimator.removeAllListeners();
        progressAnimator.setFloatValues(0f, targetProgress);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(decelerateInterpolator);
        progressAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State 0 is reported as the end of the settle sequence.
                transitionTo(TRANSITION_ON_START);
            }
        });
        progressAnimator.start();
    }

    /**
     * Receives the raw state numbers 0 to 6. The constants are private, so callers must compare
     * against the numbers themselves.
     */
    public interface AnimationListener {
        void onAnimationStateChanged(int state);

    }

    /**
     * Numbers reported to AnimationListener, in the order listed in the class overview.
     */
    private static final int TRANSITION_ON_START = 0;
    private static final int TRANSITION_FILLING_PROGRESS = 1;
    private static final int TRANSITION_PRE_LEVEL_UP = 2;
    private static final int TRANSITION_ADVANCING_LEVEL = 3;
    private static final int TRANSITION_ON_END = 4;
    private static final int TRANSITION_CENTERING_BADGE = 5;
    private static final int TRANSITION_DRAINING_PROGRESS = 6;
}
