/*
 * A tappable answer card that shows answer text, reports touches to an AnswerListener, and
 * animates a background tint and a validation label. Two ObjectAnimators drive the tint through
 * setColorBGProgress, which blends between the shared fromColor and toColor fields; startPulse and
 * showValidation set those endpoints before starting their animator. When the 200 ms tint change
 * from showValidation ends, the validation label slides down into view while the answer text
 * slides out below, and the listener then hears that the answer was validated. resetState cancels
 * running animators and restores the default look.
 */
package com.belberio.apps.quiztube.solorunner;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.views.AnimatorEndListener;
import com.belberio.apps.quiztube.util.Preconditions;

public class AnswerView extends FrameLayout implements View.OnTouchListener {

    /**
     * Shared by every instance; a tension of 3 makes the pop-in and the label slide overshoot
     * further than the defaults would.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3);
    private static final AnticipateOvershootInterpolator anticipateInterpolator = new AnticipateOvershootInterpolator(3);

    private TextView textView;
    private TextView validateView;

    private int defaultColor;
    private int positiveColor;
    private int negativeColor;

    /**
     * Endpoints read by setColorBGProgress on every frame. currentColor holds the last tint
     * applied, so a validation starts from wherever a pulse left off.
     */
    private int fromColor;
    private int toColor;
    private int currentColor;
    private ObjectAnimator bgAnimator;
    private ObjectAnimator pulseAnimator;
    private ObjectAnimator validateAnimator;

    private AnswerListener listener;
    /**
     * True only while resetState cancels bgAnimator. Cancelling an Animator also calls
     * onAnimationEnd, and this flag stops that callback from sliding the validation label in.
     */
    private boolean resetting;

    public AnswerView(Context context) {
        super(context);
        init(context);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean handled = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handled = true;
                if (listener != null) {
                    listener.onAnswerTouched(getText());
                }
                break;
        }

        return handled;
    }

    /**
     * The pulse is cancelled first because it animates the same colorBGProgress property as
     * bgAnimator. For example, with a BAD result the tint goes from the current, possibly
     * half-pulsed, color to negativeColor; every other SuccessType goes to positiveColor.
     */
    void showValidation(SuccessType successType) {
        Preconditions.checkNotNull(successType);
        if (pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        // The label is parked one view-height above the card, outside the visible area, until the
        // tint change finishes.
        validateView.setTranslationY(-getHeight());
        validateView.setText(successType.getLabel(getContext()));

        fromColor = currentColor;
        toColor = successType == SuccessType.BAD ? negativeColor : positiveColor;
        if (bgAnimator.isRunning()) {
            bgAnimator.cancel();
        }

        bgAnimator.start();
    }

    /**
     * Fades between the default and positive tints over 1 s, reversing forever until
     * showValidation or resetState cancels it.
     */
    void startPulse() {
        fromColor = defaultColor;
        toColor = positiveColor;
        if (pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        pulseAnimator.start();
    }

    /**
     * Returns the card to a blank, enabled-looking state so it can be reused for the next
     * question.
     */
    void resetState() {
        if (bgAnimator.isRunning()) {
            resetting = true;
            bgAnimator.cancel();
            resetting = false;
        }

        if (pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }

        textView.setText("");
        textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        textView.setTranslationY(0);
        textView.setVisibility(VISIBLE);

        validateView.setTranslationY(0);
        validateView.setVisibility(GONE);

        // mutate() gives this view its own drawable state, so the MULTIPLY tint does not spread to
        // other views that load the same background resource.
        currentColor = defaultColor;
        //noinspection ConstantConditions
        getBackground().mutate().setColorFilter(currentColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Scales the text from 0 to full size over 200 ms with an overshoot, so it briefly grows past
     * full size before settling.
     */
    void showAnswer(String answerText) {
        textView.setScaleX(0);
        textView.setScaleY(0);
        textView.setVisibility(VISIBLE);

        textView.setText(answerText);
        textView.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(overshootInterpolator)
                .start();
    }

    /**
     * Changes only the tint and text color, not currentColor, so a later color animation still
     * starts from the last animated value.
     */
    void setAnswerEnabled(boolean enabled) {
        setEnabled(enabled);
        textView.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.black : R.color.color_tintable_grey_dark));
        int bgColor = enabled ? defaultColor : ContextCompat.getColor(getContext(), R.color.color_tintable_white_pressed);

        //noinspection ConstantConditions
        getBackground().mutate().setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
    }

    String getText() {
        return textView.getText().toString();
    }

    void setAnswerListener(AnswerListener answerListener) {
        this.listener = answerListener;
    }

    private void init(Context context) {
        // Inflating must come before the findViewById calls, and the colors must be loaded before
        // setupAnimators, because the animator callbacks use them.
        inflate(context, R.layout.view_answer, this);
        setBackgroundResource(R.drawable.bg_card_btn_with_bottom_border);
        setOnTouchListener(this);

        defaultColor = ContextCompat.getColor(context, R.color.color_tintable_white_normal);
        positiveColor = ContextCompat.getColor(context, R.color.answer_validation_positive);
        negativeColor = ContextCompat.getColor(context, R.color.answer_validation_negative);

        textView = (TextView) findViewById(R.id.view_answer_text);
        FontUtils.setFont(textView, "fonts/Roboto-Black.ttf");

        validateView = (TextView) findViewById(R.id.view_answer_validate);
        FontUtils.setFont(validateView, "fonts/Roboto-Black.ttf");

        setupAnimators();
    }

    private void setupAnimators() {
        AnimatorEndListener bgAnimatorListener = new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (resetting) {
                    return;
                }
                validateView.setTranslationY(-getHeight());
                validateView.setVisibility(VISIBLE);
                validateAnimator.start();
            }
        };

        AnimatorEndListener validateAnimatorListener = new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnswerValidated(getText());
                }
            }
        };

        // The property name is resolved by reflection to setColorBGProgress, which is why that
        // setter carries @Keep.
        bgAnimator = ObjectAnimator.ofFloat(this, "colorBGProgress", 0, 1);
        bgAnimator.setDuration(200);
        bgAnimator.addListener(bgAnimatorListener);

        pulseAnimator = ObjectAnimator.ofFloat(this, "colorBGProgress", 0, 1)
                .setDuration(1000);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // The anticipate-overshoot interpolator can push progress slightly below 0 and above 1, so
        // both views dip back and overshoot at the ends of the slide.
        validateAnimator = ObjectAnimator.ofFloat(this, "validateProgress", 0, 1)
                .setDuration(300);
        validateAnimator.setInterpolator(anticipateInterpolator);
        validateAnimator.addListener(validateAnimatorListener);
    }

    @Keep
    public void setColorBGProgress(float progress) {
        // ColorUtils.blend mixes fromColor and toColor by progress. Storing the result in
        // currentColor lets resetState or showValidation pick up from it.
        currentColor = ColorUtils.blend(progress, fromColor, toColor);
        //noinspection ConstantConditions
        getBackground().mutate().setColorFilter(currentColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Moves the text down and the label down together by one view-height. With a height of 120 and
     * progress 0.5, the text sits at +60 and the label at -60; at 1 the label is fully in place
     * and the text is pushed out below.
     */
    @Keep
    public void setValidateProgress(float progress) {
        int height = getHeight();
        textView.setTranslationY(height * progress);
        validateView.setTranslationY(-height * (1 - progress));
    }

    /**
     * onAnswerTouched fires on touch-down. onAnswerValidated fires after the validation label has
     * finished sliding in.
     */
    interface AnswerListener {
        void onAnswerTouched(String answerText);

        void onAnswerValidated(String answerText);
    }
}
