/*
 * Shows one achievement as a medal image, a title, a progress bar and four step markers, and
 * animates it through two animator hooks. setAchievement fills everything in from an Achievement:
 * the badge by tier and index, progress as value over goal, and markers tinted with the badge
 * colour. setAchievementAnimatorProgress maps an animator fraction to a bar position. In wrap mode
 * it runs the bar to full, fires the medal reveal or a step refresh once, then refills the bar to
 * the end value. setAchievementAnimatorMedal brightens the medal.
 */
package com.belberio.apps.quiztube.achievements;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.squareup.picasso.Picasso;

public class AchievementView extends FrameLayout {
    private ImageView medalView;
    private TextView titleView;
    private AchievementProgress progressView;

    private View firstStepView;
    private View secondStepView;
    private View thirdStepView;
    private View fourthStepView;

    private float startProgress;
    private float endProgress;
    private int tier;
    private boolean attached;

    private ObjectAnimator medalAnimator;
    private boolean stepsPending;
    private boolean animateMedal;
    private boolean animatingProgress;

    private AchievementResources.AchievementBadge badge;
    private Achievement achievement;
    private int stepCount;

    private boolean medalRevealed;


    protected AchievementView() {
        super(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
        this.badge = AchievementResources.getBadge(achievement.getTier(), achievement.getIndex());

        stepCount = achievement.getStepCount();
        tier = achievement.getTier();

        // The float cast keeps the fraction: value 9 of goal 10 gives 0.9, which setProgress then
        // clamps into 0..1.
        float progress = (float) achievement.getValue() /  achievement.getGoal();
        progressView.setProgress(progress);

        titleView.setText(achievement.getTitle());

        Picasso.with(getContext())
                .load(badge.getDrawableId())
                .into(medalView);

        updateSteps();
    }

    public Achievement getAchievement() {
        return achievement;
    }

    private void updateSteps() {
        int stepCount = achievement.getStepCount();

        // mutate gives each drawable its own state, so the tint and alpha below do not carry over
        // to other uses of the same resource.
        Drawable activeStep = ContextCompat.getDrawable(getContext(), R.drawable.bg_achievement_step).mutate();
        activeStep.setColorFilter(ContextCompat.getColor(getContext(), badge.getColorId()), PorterDuff.Mode.SRC_ATOP);

        Drawable inactiveStep = ContextCompat.getDrawable(getContext(), R.drawable.bg_achievement_step).mutate();
        // 10 percent opacity: 10 * 255 / 100 = 25 in integer math.
        inactiveStep.setAlpha(10 * 255 / 100);

        // The first marker is always active; markers two to four light up when stepCount exceeds
        // 1, 2 and 3, so stepCount 2 lights the first two.
        firstStepView.setBackground(activeStep);

        if (stepCount > 1) {
            secondStepView.setBackground(activeStep);
        } else {
            secondStepView.setBackground(inactiveStep);
        }

        if (stepCount > 2) {
            thirdStepView.setBackground(activeStep);
        } else {
            thirdStepView.setBackground(inactiveStep);
        }

        if (stepCount > 3) {
            fourthStepView.setBackground(activeStep);
        } else {
            fourthStepView.setBackground(inactiveStep);
        }
    }

    @Keep
    public void setAchievementAnimatorProgress(float value) {
        if (animatingProgress) {
            // anchor is the distance left to a full bar, and startAnchor is its share of the whole
            // run: startProgress 0.6 and endProgress 0.2 give anchor 0.4 and startAnchor 0.4 / 0.6
            // ≈ 0.667.
            float anchor = 1 - startProgress;
            float startAnchor = anchor / (anchor + endProgress);

            // Before startAnchor the bar runs from startProgress up to 1: with the numbers above,
            // value 0.333 gives 0.6 + 0.4 * 0.5 = 0.8.
            if (value < startAnchor) {
                progressView.setProgress(startProgress + anchor * (value / startAnchor));
            } else {
                // The first call past the anchor fires the medal animation or the step refresh,
                // and clearing stepsPending stops it from repeating.
                if (stepsPending) {
                    if (animateMedal) {
                        startMedalAnimation();
                    } else {
                        updateSteps();
                    }
                    stepsPending = false;
                }

                // After the anchor the bar restarts at 0 and reaches endProgress at value 1: value
                // 0.833 gives 0.5 * 0.2 = 0.1.
                progressView.setProgress((value - startAnchor) / (1.0f - startAnchor) * endProgress);
            }
        } else {
            // Without wrapping, the bar interpolates linearly from startProgress to endProgress.
            progressView.setProgress(startProgress + value * (endProgress - startProgress));
        }
    }

    @Keep
    public void setAchievementAnimatorMedal(int value) {
        // The grey level 0..255 is the filter's added colour, with the multiply at full, so 0
        // leaves the medal unchanged and 255 turns it white.
        int argb = Color.argb(255, value, value, value);
        LightingColorFilter filter = new LightingColorFilter(0xFFFFFFFF, argb);
        medalView.setColorFilter(filter);
    }

    private void startMedalAnimation() {
        medalRevealed = false;
        // Drives the medal hook from 0 to 255.
        medalAnimator.setIntValues(0, 255);
        medalAnimator.start();
    }
}
