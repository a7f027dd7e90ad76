/*
 * Compact level widget made of a thumbnail, an XP ring, the level number and a Lottie effect.
 * animateXpGain drives one animator from 0 to 1, and setLevelAnimatorProgress maps that fraction
 * onto the ring. Without a level-up the ring moves straight from its start value to the target.
 * With one, it fills to full, raises the level once, then fills from 0 to the target.
 */
package com.belberio.apps.quiztube.level;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.CircleProgressView;
import com.squareup.picasso.Picasso;

public class LittleUserLevelView extends FrameLayout {

    private CircleProgressView xpProgressView;
    private ImageView thumbnailView;
    private TextView levelText;
    private LottieAnimationView levelAnimation;

    private ObjectAnimator progressAnimator;

    /**
     * Starts at 0 because init calls setUserLevel(0); raised by one during a level-up animation.
     */
    private int userLevel;
    /**
     * Ring value captured when animateXpGain starts; the fill math is relative to it.
     */
    private float startProgress;
    private float targetProgress;
    /**
     * One-shot flag that makes the level rise exactly once per animation, even though many frames
     * pass the threshold.
     */
    private boolean pendingLevelUp;
    private boolean gainingXp;

    public LittleUserLevelView(Context context) {
        super(context);
        init(context);
    }

    public LittleUserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LittleUserLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LittleUserLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void loadThumbnail(String thumbnailSrc) {
        Picasso.with(getContext()).load(thumbnailSrc).placeholder(R.drawable.ic_user_with_bg_42dp).into(thumbnailView);
    }

    public void setUserLevel(int level) {
        if (level < 0) {
            throw new IllegalStateException("The level number must be >= 0");
        }
        userLevel = level;
        levelText.setText(String.valueOf(userLevel));
    }

    public int getUserLevel() {
        return userLevel;
    }

    public float getUserXpProgress() {
        return xpProgressView.getProgress();
    }

    /**
     * Set the xp progress
     */
    public void setUserXpProgress(float progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalStateException("The user XP progress must be between 0 and 1 float value");
        }
        xpProgressView.setProgress(progress);
    }

    /**
     * Animate xp gains.
     *
     * @param targetProgress the end xp progression after gains, in float between 0 and 1.
     * @param gainingXp      whether the gain levels the user up.
     * @param duration       the duration for the total animation.
     * @param callback       an callback for animation end
     */
    public void animateXpGain(float targetProgress, boolean gainingXp, int duration, Animator.AnimatorListener callback) {
        // The ring's current value is the starting point, so consecutive gains continue from
        // wherever the last one stopped.
        this.startProgress = xpProgressView.getProgress();
        this.targetProgress = targetProgress;
        this.gainingXp = gainingXp;
        pendingLevelUp = gainingXp;
        // Setup and start xp fill and drain
        progressAnimator.removeAllListeners();
        // The animator always runs a plain 0 to 1 fraction; setLevelAnimatorProgress turns it into
        // ring values.
        progressAnimator.setFloatValues(0f, 1f);
        progressAnimator.setDuration(duration);
        // Clearing listeners first stops a previous call's callback from receiving this run's
        // events.
        progressAnimator.addListener(callback);
        // The ring waits 300 ms, while the Lottie effect below starts at once.
        progressAnimator.setStartDelay(300);
        progressAnimator.start();
        // Setup and start the "gain xp" animation
        levelAnimation.setAnimation("animations/gain_xp.json");
        // Plays the effect once instead of repeating it.
        levelAnimation.loop(false);
        levelAnimation.playAnimation();
    }

    /**
     * Cancel all pending and ongoing animation.
     */
    public void cancelAnimation() {
        // Stops the ring where it is; if the run has started, the animator's listener receives
        // cancel and end events.
        progressAnimator.cancel();
        levelAnimation.cancelAnimation();
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_little_user_level, this);
        setBackgroundResource(R.drawable.bg_little_level_view);
        thumbnailView = (ImageView) root.findViewById(R.id.little_user_level_view_thumbnail);
        xpProgressView = (CircleProgressView) root.findViewById(R.id.little_user_level_view_xp_progress);
        levelText = (TextView) root.findViewById(R.id.little_user_level_view_user_level);
        levelAnimation = (LottieAnimationView) root.findViewById(R.id.lttle_user_level_view_animation);
        // Also fills the level text, so the view shows 0 before any level is set.
        setUserLevel(0);
        // The property name resolves by reflection to setLevelAnimatorProgress, which is why that
        // setter carries @Keep.
        progressAnimator = ObjectAnimator.ofFloat(this, "levelAnimatorProgress", 0f, 1f);

        // Allow children to bleed out
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Keep
    public void setLevelAnimatorProgress(float progress) {
        if (gainingXp) {
            // The animation splits in proportion to the xp on each side of the level-up. With
            // start 0.6 and target 0.3 the total is 0.7 and the fill share is 0.4/0.7 ≈ 0.571. At
            // 0.2 the ring shows 0.6+0.2/0.571×0.4 ≈ 0.74; at 0.8 it shows (0.8−0.571)/0.429×0.3 ≈
            // 0.16.
            float xpTotal = (1f - startProgress + targetProgress);
            // Percentage of animation to fill
            float animationFill = (1f - startProgress) / xpTotal;
            // Fill currently
            if (progress < animationFill) {
                xpProgressView.setProgress(startProgress + progress / animationFill * (1f - startProgress));
            } else {
                // Level up and drain
                if (pendingLevelUp) {
                    // Raised on the first frame that crosses the fill share.
                    setUserLevel(userLevel + 1);
                    pendingLevelUp = false;
                }
                // When the start is 1 the fill share is 0, or NaN if the target is also 0, so
                // every frame takes this branch; the zero-target check keeps the ring at 0 in that
                // case.
                xpProgressView.setProgress(targetProgress == 0f ? 0f : (progress - animationFill) / (1f - animationFill) * targetProgress);
            }
        } else {
            // Plain linear move, with no range check: from 0.2 to 0.5, halfway shows 0.35.
            float xpTotal = targetProgress - startProgress;
            xpProgressView.setProgress(startProgress + xpTotal * progress);
        }

    }

}
