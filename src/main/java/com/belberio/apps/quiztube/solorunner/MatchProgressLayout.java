/*
 * A horizontal row of TimerCardView cards, one per match step, that marks the current step and
 * animates each step's answer result onto its card. setStepNumber must run first because it builds
 * the cards, and every index check compares against the step count it stores. Colors from
 * setStepColors are pushed to existing cards and kept for cards built later. The fade helpers run
 * staggered alpha animations across all cards.
 */
package com.belberio.apps.quiztube.solorunner;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.views.AnimatorEndListener;

public class MatchProgressLayout extends LinearLayout {
    private int cardMargin;
    private int cardWidth;
    private int cardHeight;

    private int inactiveColor;
    private int activeColor;

    /**
     * Zero means no cards have been built, so setCurrentStep and animateStepResult reject every
     * index until setStepNumber runs.
     */
    private int stepCount = 0;
    private int currentStep = 0;

    public MatchProgressLayout(Context context) {
        super(context);

        init(context);
    }


    public MatchProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MatchProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Turning off clipping lets cards animate outside the layout's bounds, for example the
        // upward lift in animateStepResult.
        setClipToPadding(false);
        setClipChildren(false);

        Resources res = context.getResources();
        cardMargin = res.getDimensionPixelSize(R.dimen.match_progress_layout_card_margin);
        cardWidth = res.getDimensionPixelSize(R.dimen.match_progress_layout_card_width);
        cardHeight = res.getDimensionPixelSize(R.dimen.match_progress_layout_card_height);
    }

    public void setStepNumber(int stepNumber) {
        if (stepNumber <= 0) {
            throw new IllegalArgumentException("the argument stepNumber must be top of 0");
        }

        // Keeping the same count leaves the existing cards, with their selection and results,
        // untouched. Any other count removes every card and rebuilds them.
        if (stepNumber == stepCount) {
            // nothing to do.
            return;
        }

        stepCount = stepNumber;
        removeAllViews();

        for (int i = 0; i < stepNumber; i++) {

            TimerCardView timerCardView = new TimerCardView(getContext());
            // Uses the colors stored by setStepColors; both are 0 if that method has not been
            // called yet.
            timerCardView.setGradient(activeColor, inactiveColor);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            // Margins on both sides put 2 * cardMargin between neighbouring cards.
            params.leftMargin = cardMargin;
            params.rightMargin = cardMargin;

            timerCardView.setLayoutParams(params);

            addView(timerCardView);
        }
    }

    public void setCurrentStep(int currentStep) {
        if (currentStep < 0 || currentStep >= stepCount) {
            throw new IllegalArgumentException("the argument currentStepIndex must be between 0 and nbStep");
        }

        this.currentStep = currentStep;
        // Marks this card as selected. Cards selected earlier are left as they are.
        TimerCardView card = (TimerCardView) getChildAt(this.currentStep);
        card.setCardSelected(true);
        invalidate();
    }

    public void animateStepResult(int stepIndex, long timeMillisToResponse, SuccessType successType) {
        if (stepIndex < 0 || stepIndex >= stepCount) {
            throw new IllegalArgumentException("the argument stepIndex must be between 0 and nbStep");
        }

        final TimerCardView card = (TimerCardView) getChildAt(stepIndex);

        // Lifts the card by half its measured height, for example 40 px for an 80 px card. Before
        // the first layout the height is 0, so the card only fades.
        int height = card.getMeasuredHeight();
        int translation = height / 2;

        card.setAnswerTime(timeMillisToResponse, successType);
        // The two phases are a 200 ms lift and fade out, then showing the result, snapping back
        // into place and fading in over 100 ms. The start delay is reset because the fade helpers
        // leave a delay on the same ViewPropertyAnimator.
        card.animate()
                .setStartDelay(0)
                .translationY(-translation)
                .alpha(0.0f)
                .setDuration(200)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.setShowResult(true);
                        card.setTranslationY(0);
                        card.animate()
                                .setStartDelay(0)
                                .alpha(1.0f)
                                .setDuration(100)
                                .setListener(null)
                                .start();
                    }
                })
                .start();
    }

    public void setStepColors(int activeColor, int inactiveColor) {
        this.inactiveColor = inactiveColor;
        this.activeColor = activeColor;

        for (int i = 0; i < getChildCount(); i++) {
            ((TimerCardView) getChildAt(i)).setGradient(activeColor, inactiveColor);
        }
    }

    /**
     * Each card snaps to alpha 0 and then fades in after its own delay. For example, startDelay
     * 100 and deltaDelay 50 start the third card (index 2) at 200 ms.
     */
    public void fadeInCards(int startDelay, int deltaDelay, int duration) {
        View view;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            view.setAlpha(0);
            view.animate()
                    .setStartDelay(startDelay + i * deltaDelay)
                    .setDuration(duration)
                    .alpha(1)
                    .start();
        }
    }

    /**
     * Starts from each card's current alpha, so only visible cards show a fade.
     */
    public void fadeOutCards(int startDelay, int deltaDelay, int duration) {
        View view;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            view.animate()
                    .setStartDelay(startDelay + i * deltaDelay)
                    .setDuration(duration)
                    .alpha(0)
                    .start();
        }
    }
}
