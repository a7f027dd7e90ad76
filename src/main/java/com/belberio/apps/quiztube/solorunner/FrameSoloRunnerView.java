/*
 * Runs the screen for one solo quiz match as a FrameLayout. It shows a stack of four cards (front
 * card, placeholder and two empty cards), four answers, a countdown bar, two bonus buttons, a
 * score, a coin counter and a round-progress strip. The host calls initialize, then onResume and
 * onPause, onLeaveRequested and release. initialize gets a presenter and waits for the first
 * layout, then an intro runs before the match starts. Taps, countdown triggers and pause-dialog
 * buttons go to the presenter, which calls back here for card swipes, score count-ups and the
 * final exit. animationState, ready and active are shared by these paths.
 */
package com.belberio.apps.quiztube.solorunner;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.TintContextWrapper;
import android.support.v7.widget.ViewStubCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.bonus.Bonus;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.views.AnimatorEndListener;
import com.belberio.apps.quiztube.utils.NumberFormatter;
import com.belberio.apps.quiztube.match.MatchNotStartedException;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.match.result.SoloResultActivity;
import com.belberio.apps.quiztube.quizplayer.WebViewQuizPlayer;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.List;

/**
 * Registers itself with its own bonus buttons, the four answer views and the countdown bar, so all
 * of their events funnel into presenter calls below.
 */
public class FrameSoloRunnerView extends FrameLayout implements View.OnClickListener, AnswerView.AnswerListener,
        CountDownProgressView.CountDownListener, SoloRunnerView {

    private AnswerView answerOne;
    private AnswerView answerTwo;
    private AnswerView answerThree;
    private AnswerView answerFour;
    private CountDownProgressView countDownProgress;
    private LinearLayout card;
    private FrameLayout placeholderCard;
    private FrameLayout middleEmptyCard;
    private FrameLayout lastEmptyCard;

    /**
     * backgroundDrawable colours this whole view. cardDrawable is one instance set as background
     * on all four cards. The three overlays darken the cards behind the front one.
     */
    private GradientDrawable backgroundDrawable;
    private GradientDrawable cardDrawable;
    private GradientDrawable placeholderOverlay;
    private GradientDrawable lastCardOverlay;
    private GradientDrawable middleCardOverlay;

    private View tutoHandView;
    private ViewStubCompat tutoHandViewStub;

    private BonusView skipBonusView;
    private BonusView fiftyFiftyBonusView;

    /**
     * Reused start/end colour pair; setThemeColors writes both slots before handing it to
     * cardDrawable.
     */
    private int[] gradientColors;

    /**
     * Result waiting to be opened. It is read when the score count-up ends, so a result that
     * arrives mid-animation is opened afterwards.
     */
    private SoloMatchResult matchResult;
    private ObjectAnimator bonusAnimator;
    private ValueAnimator overlayAnimator;
    /**
     * Resting pose of the stacked cards, read from float resources in loadCardAnimationValues and
     * used as start and end points of the card animations.
     */
    private float placeholderRotation;
    private float placeholderTranslationX;
    private float placeholderTranslationY;
    private float emptyCardRotation;
    private float emptyCardTranslationY;

    private ObjectAnimator scoreAnimator;
    /**
     * Count-up state: scoreBase is the last settled score, targetScore the goal, scoreOffset their
     * difference and scoreProgress the fraction where the current wobble step began.
     */
    private long scoreBase;
    private long targetScore;
    private float scoreProgress;
    private long scoreOffset;
    private Resources resources;

    /**
     * Interpolators hold no per-run state, so one static instance per curve serves every instance
     * of this view.
     */
    private static final AnticipateOvershootInterpolator bonusInterpolator = new AnticipateOvershootInterpolator();
    private static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5F);
    private static final TimeInterpolator overshootInterpolator = new OvershootInterpolator(2F);
    private static final TimeInterpolator accelerateExitInterpolator = new AccelerateInterpolator(1.5F);
    private static final TimeInterpolator anticipateBonusInterpolator = new AnticipateInterpolator(2F);
    private static final TimeInterpolator anticipateScoreInterpolator = new AnticipateInterpolator(2F);
    private static final AccelerateInterpolator accelerateSwipeInterpolator = new AccelerateInterpolator(1.5F);

    private Activity activity;
    private SoundPlayer soundPlayer;

    /**
     * Dagger graph built in initialize and dropped in release; presenter comes from it.
     */
    private SoloRunnerComponent matchComponent;
    private SoloRunnerPresenter presenter;
    private AlertDialog pauseDialog;
    /**
     * ready turns true after the first layout, active while the host is resumed. Whichever becomes
     * true last starts the presenter.
     */
    private boolean ready;
    private boolean active;

    private LittleCoinView coinView;
    private TextView scoreText;
    private TextView categoryText;
    private MatchProgressLayout matchProgressLayout;

    private FrameLayout quizPlayerFrame;
    private WebViewQuizPlayer quizPlayer;

    private QuestionTypeTextView questionTypeTitle;
    private TextView placeholderTitle;
    private ProgressBar loadingVideoProgress;

    // 0: idle, 1: intro, 2: round end, 3: score, 4: card swipe
    private int animationState = 0;
    private Toast toast;

    /**
     * Every constructor funnels into setupViews, so the view is fully built whether created in
     * code or inflated from XML.
     */
    public FrameSoloRunnerView(Context context) {
        super(context);
        setupViews(context);
    }

    public FrameSoloRunnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public FrameSoloRunnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Only usable from API 21, where FrameLayout has this four-argument constructor.
     */
    @TargetApi(21)
    public FrameSoloRunnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews(context);
    }

    /**
     * With animation, the count runs from scoreBase to score over scoreAnimator's 750 ms. For
     * example, scoreBase 100 and score 170 give scoreOffset 70, and setAnimationScore shows 135 at
     * fraction 0.5. scoreProgress restarts at 0 so the wobble steps begin fresh.
     */
    @Override
    public void setScore(long score, boolean animate) {
        if (animate) {
            targetScore = score;
            scoreOffset = targetScore - scoreBase;
            scoreProgress = 0f;
            scoreAnimator.setFloatValues(0f, 1f);
            scoreAnimator.start();
        } else {
            scoreText.setText(NumberFormatter.formatCount(score));
        }
    }

    /**
     * Moves nothing gradually. It snaps every card back into the resting stack for the next round,
     * shows the collapsed title, spinner and player, advances the progress strip to roundNumber,
     * then runs callback in the same call.
     */
    @Override
    public void animateOut(int roundNumber, Runnable callback) {
        questionTypeTitle.setVisibility(VISIBLE);

        questionTypeTitle.collapse();
        loadingVideoProgress.setVisibility(VISIBLE);
        quizPlayer.setVisibility(VISIBLE);

        card.setTranslationX(0f);
        card.setTranslationY(0f);
        card.setRotation(0f);
        card.setVisibility(VISIBLE);

        placeholderCard.setTranslationX(placeholderTranslationX);
        placeholderCard.setTranslationY(placeholderTranslationY);
        placeholderCard.setRotation(placeholderRotation);
        placeholderCard.setVisibility(VISIBLE);

        middleEmptyCard.setTranslationX(0f);
        middleEmptyCard.setTranslationY(emptyCardTranslationY);
        middleEmptyCard.setRotation(emptyCardRotation);
        middleEmptyCard.setVisibility(VISIBLE);

        lastEmptyCard.setVisibility(GONE);

        // Resting overlay alphas: 0.3 × 255 gives 76 and 0.5 × 255 gives 127, and 204 is 0.8 ×
        // 255. setupCardDrawables uses the same values, and overlayAnimator also begins from them.
        placeholderOverlay.setAlpha((int) (0.3f * 255));
        middleCardOverlay.setAlpha((int) ((0.3f + 0.2f) * 255));
        lastCardOverlay.setAlpha(204);

        matchProgressLayout.setCurrentStep(roundNumber);

        callback.run();
    }

    /**
     * Swipes the answered card away after a 1300 ms pause: right on success, left on failure. The
     * cards behind move up one slot. State 4 lasts until the front card's swipe ends and
     * onStepFinished runs.
     */
    @Override
    public void fadeOut(boolean success, final Runnable onStepFinished) {
        animationState = 4;
        quizPlayer.setVisibility(GONE);

        // Offsets are relative to the card's layout position. With a 1080 px parent and a card
        // spanning 40..1040, success gives 1080 - 40 = 1040, putting the left edge on the right
        // border. Failure gives -1080 - 1040 = -2120, past the left border.
        int parentWidth = ((View) card.getParent()).getWidth();
        int translationX;
        int rotation;
        if (success) {
            translationX = parentWidth - card.getLeft();
            rotation = 11;
        } else {
            translationX = -parentWidth - card.getRight();
            rotation = -11;
        }

        // All four cards are shown so the stack looks full while the front card leaves; animateOut
        // hides lastEmptyCard again for the next round.
        card.setVisibility(VISIBLE);
        placeholderCard.setVisibility(VISIBLE);
        middleEmptyCard.setVisibility(VISIBLE);
        lastEmptyCard.setVisibility(VISIBLE);

        card.animate()
                .setStartDelay(1300)
                .setDuration(200)
                .translationX(translationX)
                .rotation(rotation)
                .setInterpolator(accelerateSwipeInterpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animationState = 0;
                        onStepFinished.run();
                    }
                })
                .start();
        // The placeholder takes the front position and the middle card the placeholder pose, with
        // the swipe's delay and duration so the stack shifts in step. setListener(null) clears any
        // listener left on this view's reusable ViewPropertyAnimator.
        placeholderCard.animate()
                .setStartDelay(1300)
                .setDuration(200)
                .translationX(0f)
                .translationY(0f)
                .rotation(0f)
                .setInterpolator(accelerateSwipeInterpolator)
                .setListener(null)
                .start();
        middleEmptyCard.animate()
                .setStartDelay(1300)
                .setDuration(200)
                .translationX(placeholderTranslationX)
                .translationY(placeholderTranslationY)
                .rotation(placeholderRotation)
                .setInterpolator(accelerateSwipeInterpolator)
                .start();
        // Same 1300 ms delay and 200 ms length as the card moves, so each overlay lightens while
        // its card slides forward.
        overlayAnimator.start();
    }

    /**
     * At least two answers are required. The third and fourth are shown only if present and are
     * otherwise set INVISIBLE, which keeps their layout space. Items beyond the fourth are
     * ignored.
     */
    @Override
    public void setChoices(List<String> items) {
        if (items.size() < 2) {
            throw new IllegalArgumentException("There is not enough answers");
        }
        answerOne.setEnabled(true);
        answerOne.showAnswer(items.get(0));
        answerOne.setVisibility(VISIBLE);

        answerTwo.setEnabled(true);
        answerTwo.showAnswer(items.get(1));
        answerTwo.setVisibility(VISIBLE);

        if (items.size() > 2) {
            answerThree.setEnabled(true);
            answerThree.showAnswer(items.get(2));
            answerThree.setVisibility(VISIBLE);
        } else {
            answerThree.setVisibility(INVISIBLE);
        }

        if (items.size() > 3) {
            answerFour.setEnabled(true);
            answerFour.showAnswer(items.get(3));
            answerFour.setVisibility(VISIBLE);
        } else {
            answerFour.setVisibility(INVISIBLE);
        }
    }

    /**
     * Each item must match a shown answer text case-insensitively, or findAnswerView throws
     * IllegalStateException. Matched views stay visible but are disabled as answers.
     */
    @Override
    public void setSkippedAnswers(List<String> items) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            findAnswerView(items.get(i)).setAnswerEnabled(false);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the remaining answers in their positions.
     */
    @Override
    public void hideOption(String answer) {
        Preconditions.checkNotNull(answer);

        AnswerView answerView = findAnswerView(answer);
        answerView.setVisibility(INVISIBLE);
    }

    /**
     * Returns all four answers to visible, disabled and reset, including any hidden by setChoices
     * or hideOption. The next setChoices then starts from the same state for every view.
     */
    @Override
    public void hideQuestion() {
        answerOne.setVisibility(VISIBLE);
        answerTwo.setVisibility(VISIBLE);
        answerThree.setVisibility(VISIBLE);
        answerFour.setVisibility(VISIBLE);

        answerOne.setEnabled(false);
        answerTwo.setEnabled(false);
        answerThree.setEnabled(false);
        answerFour.setEnabled(false);

        answerOne.resetState();
        answerTwo.resetState();
        answerThree.resetState();
        answerFour.resetState();
    }

    @Override
    public void setHint(String source) {
        questionTypeTitle.setText(source);
    }

    @Override
    public void showQuestion(String question) {
        placeholderTitle.setText(question);
    }

    /**
     * The player view is hidden while playing and shown otherwise. On error, the title and spinner
     * are also removed; with no error they are left as they are.
     */
    @Override
    public void setPlaying(boolean playing, boolean error) {
        quizPlayer.setVisibility(playing ? GONE : VISIBLE);
        if (error) {
            questionTypeTitle.setVisibility(GONE);
            loadingVideoProgress.setVisibility(GONE);
        }
    }

    /**
     * Expands the question-type title and removes the video spinner.
     */
    @Override
    public void hideAnswer() {
        questionTypeTitle.setVisibility(VISIBLE);
        questionTypeTitle.expand();
        loadingVideoProgress.setVisibility(GONE);
    }

    /**
     * The dialog's only action leads back to presenter.retry.
     */
    @Override
    public void showNetworkError() {
        PlaybackErrorDialog.show(getContext(), new Runnable() {
            @Override
            public void run() {
                presenter.retry();
            }
        });
    }

    @Override
    public void showNoBonus() {
        showToast(R.string.not_enough_coin_for_bonus);
    }

    @Override
    public void showNotAllowed() {
        showToast(R.string.bonus_not_ready_for_bonus);
    }

    /**
     * Starts the countdown bar. Its finish reaches onCountdownFinished, and its timed callbacks
     * reach onCallbackReached.
     */
    @Override
    public void hideProgress() {
        countDownProgress.start();
    }

    /**
     * Stops the countdown bar; its armed callbacks are kept until setElapsed clears them.
     */
    @Override
    public void hideLoading() {
        countDownProgress.stop();
    }

    /**
     * Rearms the countdown for a round. Old triggers are dropped so they cannot fire again, then
     * triggers are added at a quarter and a half of the duration; 20000 ms gives 5000 and 10000
     * ms. The strings must equal those tested in onCallbackReached.
     */
    @Override
    public void setElapsed(long elapsed) {
        countDownProgress.clearCallbacks();
        countDownProgress.setDuration(elapsed);

        countDownProgress.addTimedCallback("FrameSoloRunnerView.trigger.TRIGGER_HIGHLIGHT_ANSWER", elapsed / 4);
        countDownProgress.addTimedCallback("FrameSoloRunnerView.trigger.TRIGGER_HIGHLIGHT_BONUS", elapsed / 2);

        countDownProgress.resetProgress();
    }

    /**
     * Finishes the host activity at once, without the exit animation used by openResult.
     */
    @Override
    public void showFinalResult() {
        activity.finish();
    }

    /**
     * If the score count-up is running, the result is only stored and scoreAnimator's end listener
     * opens it. Otherwise openResult runs after 500 ms.
     */
    @Override
    public void showMatchResult(SoloMatchResult matchResult) {
        Preconditions.checkNotNull(matchResult);

        this.matchResult = matchResult;
        if (!scoreAnimator.isRunning()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    openResult();
                }
            }, 500);
        }
    }

    /**
     * Builds a new dialog on every call. The switch forwards to presenter.setAnswerEnabled. Resume
     * and leave call the presenter and dismiss. A cancel such as back or an outside touch also
     * resumes; a plain dismiss does not fire the cancel listener, so resume runs only once.
     */
    @Override
    public void showPauseDialog(boolean enabled) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_solorunner_pause, null);

        SwitchCompat enableSwitch = (SwitchCompat) content.findViewById(R.id.view_pause_switch);
        enableSwitch.setChecked(enabled);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setAnswerEnabled(isChecked);
            }
        });

        View resume = content.findViewById(R.id.view_pause_back);
        // mutate gives this button its own drawable state, so changing its colour filter does not
        // affect other views sharing the same background.
        resume.getBackground().mutate().clearColorFilter();
        resume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.resume();
                pauseDialog.dismiss();
            }
        });

        Button leave = (Button) content.findViewById(R.id.view_pause_leave);
        // The leave background is tinted by multiplying it with view_pause_leave_bg.
        leave.getBackground()
                .mutate()
                .setColorFilter(
                        ContextCompat.getColor(getContext(), R.color.view_pause_leave_bg),
                        PorterDuff.Mode.MULTIPLY);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.finishMatch();
                pauseDialog.dismiss();
            }
        });

        pauseDialog = new AlertDialog.Builder(getContext(), R.style.AppTheme_GameDialog)
                .setView(content)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.resume();
                    }
                })
                .create();
        pauseDialog.show();
    }

    /**
     * The cards use the theme colours directly, and the page background uses the same pair
     * darkened by half. Because cardDrawable backs all four cards, one setColors call recolours
     * the whole stack.
     */
    @Override
    public void setThemeColors(int textColor, int startColor, int endColor) {
        gradientColors[0] = startColor;
        gradientColors[1] = endColor;
        int bgColor0 = ColorUtils.darkenByFraction(startColor, 0.5f);
        int bgColor1 = ColorUtils.darkenByFraction(endColor, 0.5f);
        backgroundDrawable.setColors(new int[]{bgColor0, bgColor1});
        cardDrawable.setColors(gradientColors);
        categoryText.setTextColor(textColor);
        matchProgressLayout.setStepColors(startColor, endColor);
    }

    /**
     * When the presenter accepts a bonus, the button's scale goes back to 1, since the bonus pulse
     * may have left it enlarged. Only the two bonus buttons register here; any other id throws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_frame_solo_runner_bonus_skip:
                if (presenter.useSkip()) {
                    skipBonusView.setScaleX(1f);
                    skipBonusView.setScaleY(1f);
                }
                break;
            case R.id.view_frame_solo_runner_bonus_fifty_fifty:
                if (presenter.useFiftyFifty()) {
                    fiftyFiftyBonusView.setScaleX(1f);
                    fiftyFiftyBonusView.setScaleY(1f);
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);
        }
    }

    /**
     * The countdown reaching zero lets the presenter decide whether the round is over.
     */
    @Override
    public void onCountdownFinished() {
        presenter.finishIfDone();
    }

    /**
     * The quarter-time trigger asks the presenter for a hint, and the half-time one calls
     * presenter.showLoading. Unknown names are ignored.
     */
    @Override
    public void onCallbackReached(String trigger) {
        if ("FrameSoloRunnerView.trigger.TRIGGER_HIGHLIGHT_ANSWER".equals(trigger)) {
            presenter.maybeShowHint();
        } else if ("FrameSoloRunnerView.trigger.TRIGGER_HIGHLIGHT_BONUS".equals(trigger)) {
            presenter.showLoading();
        }
    }

    /**
     * A null answer means no hint and does nothing; otherwise the matching answer view pulses.
     */
    @Override
    public void showHint(String answer) {
        if (answer != null) {
            findAnswerView(answer).startPulse();
        }
    }

    /**
     * Starts or cancels the looping bonus pulse from createBonusAnimator; cancelling also returns
     * both bonus buttons to normal size.
     */
    @Override
    public void setLoading(boolean enabled) {
        if (!enabled) {
            bonusAnimator.cancel();
        } else {
            bonusAnimator.start();
        }
    }

    /**
     * Accepts only item-bonus-skip and item-bonus-fifty-fifty; any other name throws. A used bonus
     * is disabled and shows no inventory. When free, the badge shows the price, or is hidden once
     * exhausted; otherwise it shows the quantity.
     */
    @Override
    public void showBonusItem(Bonus bonus, boolean free, boolean used, boolean exhausted) {
        String bonusId = bonus.getName();

        BonusView bonusView;
        switch (bonusId) {
            case "item-bonus-skip":
                bonusView = skipBonusView;
                break;
            case "item-bonus-fifty-fifty":
                bonusView = fiftyFiftyBonusView;
                break;
            default:
                throw new IllegalArgumentException("the bonusId '" + bonusId + "' is unknown.");
        }

        bonusView.setEnabled(!used);
        bonusView.setHasInventory(!used && free);

        if (free) {
            if (exhausted) {
                bonusView.hideBadge();
            } else {
                bonusView.showCoins(bonus.getPrice());
            }
        } else {
            bonusView.showLevel(bonus.getQuantity());
        }
    }

    @Override
    public void setSuccessTypeStepList(List<SuccessType> successTypes) {
        countDownProgress.setSuccessTypeStepList(successTypes);
    }

    @Override
    public void setNumberOfRound(int numberOfRound) {
        matchProgressLayout.setStepNumber(numberOfRound);
    }

    /**
     * Forwards the value to the coin counter view.
     */
    @Override
    public void setTime(long time, boolean animate) {
        coinView.setCoins(time, animate);
    }

    /**
     * Inflates the hand view on the first call only, then grows it to 1.2 with an overshoot over
     * 500 ms and hands over to the pulse loop. The view's ViewPropertyAnimator keeps its duration
     * and interpolator, so each pulse also takes 500 ms with overshoot. Only animate().cancel() in
     * showEvaluating or release stops the loop.
     */
    @Override
    public void showLeaveDialog() {
        if (tutoHandView == null) {
            tutoHandView = tutoHandViewStub.inflate();
        }
        tutoHandView.setVisibility(VISIBLE);

        final Runnable pulse = new Runnable() {
            @Override
            public void run() {
                // Aims at whichever of 1 and 1.2 the view is not at, and re-queues itself as its
                // own end action, so runs alternate between growing and shrinking.
                tutoHandView.animate()
                        .scaleX(tutoHandView.getScaleX() == 1.2f ? 1f : 1.2f)
                        .scaleY(tutoHandView.getScaleY() == 1.2f ? 1f : 1.2f)
                        .withEndAction(this)
                        .start();
            }
        };
        tutoHandView.setVisibility(VISIBLE);
        tutoHandView.animate()
                .scaleY(1.2f)
                .scaleX(1.2f)
                .setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(pulse)
                .start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tutoHandView.setElevation(getResources().getDimensionPixelSize(R.dimen.view_frame_solo_runner_tuto_hand_elevation));
        }

    }

    /**
     * Does nothing if the hand view was never inflated.
     */
    @Override
    public void showEvaluating() {
        if (tutoHandView != null) {
            tutoHandView.setVisibility(GONE);
            tutoHandView.animate().cancel();
        }
    }

    /**
     * Must run before onResume. It builds the graph around this view and the quiz player, then
     * obtains the presenter. A MatchNotStartedException is sent to Crashlytics and gives false,
     * with presenter left null. On success, the start waits for layout.
     */
    boolean initialize(Activity activity) {
        this.activity = activity;
        try {
            this.matchComponent =
                    DaggerSoloRunnerComponent.builder()
                            .soloRunnerModule(new SoloRunnerModule(this, quizPlayer))
                            .appComponent(QuizApp.getAppComponent(activity))
                            .build();
            this.presenter = matchComponent.getRunner();
        } catch (MatchNotStartedException e) {
            Crashlytics.logException(e);
            return false;
        }

        waitForLayout();
        return true;
    }

    /**
     * After the first layout, a resume starts the presenter and the match at once, with no intro.
     * Before that, only active is set, and the layout listener in waitForLayout starts things.
     */
    void onResume() {
        active = true;
        if (ready) {
            presenter.start();
            presenter.startMatch();
        }
    }

    /**
     * Clearing active keeps a pending layout listener or intro end from starting the match while
     * paused.
     */
    void onPause() {
        active = false;
        presenter.stop();
    }

    /**
     * Detaches the shared quiz player so bindViews can attach it elsewhere, and tells the
     * presenter the quiz is left. presenter can be null after a failed initialize. Both repeating
     * animations are stopped.
     */
    void release(boolean fromBack) {
        bonusAnimator.cancel();
        quizPlayerFrame.removeView(quizPlayer);

        if (presenter != null) {
            presenter.leaveQuiz(fromBack);
        }

        if (tutoHandView != null) {
            tutoHandView.animate().cancel();
        }

        matchComponent = null;
    }

    /**
     * Ignored during the intro (state 1) and the round-end exit (state 2). In the idle, score and
     * swipe states the presenter is paused.
     */
    void onLeaveRequested() {
        if (animationState != 1 && animationState != 2) {
            presenter.pause();
        }
    }

    /**
     * Order matters: views are found before the drawables, resting poses and animators that use
     * them are made. The cards from bindViews must also exist before nav-bar margins are set.
     * setClipChildren(false) lets children draw outside their bounds.
     */
    private void setupViews(Context context) {
        setClipChildren(false);
        // The sound player comes from the app component through getMessageManager.
        soundPlayer = QuizApp.getAppComponent(getContext()).getMessageManager();

        backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        setBackground(backgroundDrawable);

        ready = active = false;
        gradientColors = new int[2];
        resources = context.getResources();

        View root = LayoutInflater.from(context).inflate(R.layout.view_frame_solo_runner, this);

        coinView = (LittleCoinView) root.findViewById(R.id.view_frame_solo_runner_user_coins);
        coinView.setShowIcon(false);
        coinView.setEnabled(false);

        categoryText = (TextView) root.findViewById(R.id.view_frame_solo_runner_theme_name);
        FontUtils.setFont(categoryText, "fonts/Roboto-Medium.ttf");

        scoreText = (TextView) root.findViewById(R.id.view_frame_solo_runner_score);
        FontUtils.setFont(scoreText, "fonts/Cubano-Regular.otf");
        createScoreAnimator();

        matchProgressLayout = (MatchProgressLayout) root.findViewById(R.id.view_frame_solo_runner_match_progress);

        tutoHandViewStub = (ViewStubCompat) root.findViewById(R.id.view_frame_solo_runner_tuto_hand_view_stub);

        bindViews(context, root);
        setupCardDrawables();
        loadCardAnimationValues();
        createOverlayAnimator();

        View bonusContainer = root.findViewById(R.id.view_frame_solo_runner_bonus_container);
        fiftyFiftyBonusView = (BonusView) root.findViewById(R.id.view_frame_solo_runner_bonus_fifty_fifty);
        skipBonusView = (BonusView) root.findViewById(R.id.view_frame_solo_runner_bonus_skip);
        fiftyFiftyBonusView.setOnClickListener(this);
        skipBonusView.setOnClickListener(this);
        createBonusAnimator();

        // Under AppCompat, inflation can wrap the context in a TintContextWrapper, so it is
        // unwrapped before the cast to AppCompatActivity to reach its WindowManager. With a soft
        // navigation bar, the with_nav_bar dimensions replace the top margins of the four cards
        // and progress strip and the bonus container's bottom margin.
        boolean hasSoftNavBar = SystemUiUtils.hasSoftNavigationBar(
                ((AppCompatActivity) (context instanceof TintContextWrapper
                        ? ((TintContextWrapper) context).getBaseContext() : context))
                        .getWindowManager()
        );
        if (hasSoftNavBar) {
            int cardMarginTop = resources
                    .getDimensionPixelSize(R.dimen.view_frame_solo_runner_cards_margin_top_with_nav_bar);
            MarginLayoutParams layoutParams = (MarginLayoutParams) card.getLayoutParams();
            layoutParams.topMargin = cardMarginTop;
            card.setLayoutParams(layoutParams);

            layoutParams = (MarginLayoutParams) placeholderCard.getLayoutParams();
            layoutParams.topMargin = cardMarginTop;
            placeholderCard.setLayoutParams(layoutParams);

            layoutParams = (MarginLayoutParams) lastEmptyCard.getLayoutParams();
            layoutParams.topMargin = cardMarginTop;
            lastEmptyCard.setLayoutParams(layoutParams);

            layoutParams = (MarginLayoutParams) middleEmptyCard.getLayoutParams();
            layoutParams.topMargin = cardMarginTop;
            middleEmptyCard.setLayoutParams(layoutParams);

            int progressMarginTop = resources
                    .getDimensionPixelSize(R.dimen.view_frame_solo_runner_match_progress_margin_top_with_nav_bar);
            layoutParams = (MarginLayoutParams) matchProgressLayout.getLayoutParams();
            layoutParams.topMargin = progressMarginTop;
            matchProgressLayout.setLayoutParams(layoutParams);

            int bonusMarginBottom = resources
                    .getDimensionPixelSize(R.dimen.view_frame_solo_runner_bonus_container_margin_bottom_with_nav_bar);
            layoutParams = (MarginLayoutParams) bonusContainer.getLayoutParams();
            layoutParams.bottomMargin = bonusMarginBottom;
            bonusContainer.setLayoutParams(layoutParams);
        }

        // In the layout editor, the view shows sample answers and a sample score.
        if (isInEditMode()) {
            showPreviewAnswers();
        }
    }

    private void bindViews(Context context, View root) {
        quizPlayerFrame = (FrameLayout) root.findViewById(R.id.view_frame_solo_runner_frame_quiz_player);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        // The player is one instance from the app component and may still sit in a previous
        // screen. addView throws for a child that already has a parent, so it is detached first.
        // LayoutParams(-1, -1) fills the frame both ways.
        quizPlayer = QuizApp.getAppComponent(context).getWebViewQuizPlayer();
        if (quizPlayer.getParent() != null) {
            ((ViewGroup) quizPlayer.getParent()).removeView(quizPlayer);
        }
        quizPlayerFrame.addView(quizPlayer, layoutParams);

        questionTypeTitle = (QuestionTypeTextView) root.findViewById(R.id.view_frame_solo_runner_question_type_title);

        placeholderTitle = (TextView) root.findViewById(R.id.view_frame_solo_runner_place_holder_question_type_title);

        loadingVideoProgress = (ProgressBar) root.findViewById(R.id.view_frame_solo_runner_loading_video);
        // SRC_IN paints the spinner plain white while keeping its shape.
        loadingVideoProgress.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(context, R.color.white),
                        PorterDuff.Mode.SRC_IN);

        answerOne = (AnswerView) root.findViewById(R.id.view_frame_solo_runner_answer_1);
        answerTwo = (AnswerView) root.findViewById(R.id.view_frame_solo_runner_answer_2);
        answerThree = (AnswerView) root.findViewById(R.id.view_frame_solo_runner_answer_3);
        answerFour = (AnswerView) root.findViewById(R.id.view_frame_solo_runner_answer_4);
        // Each answer reports back to onAnswerTouched and onAnswerValidated.
        answerOne.setAnswerListener(this);
        answerTwo.setAnswerListener(this);
        answerThree.setAnswerListener(this);
        answerFour.setAnswerListener(this);

        countDownProgress = (CountDownProgressView) root.findViewById(R.id.view_frame_solo_runner_timer_progress);
        countDownProgress.setOnCountDownProgressListener(this);

        card = (LinearLayout) root.findViewById(R.id.view_frame_solo_runner_card);
        placeholderCard = (FrameLayout) root.findViewById(R.id.view_frame_solo_runner_place_holder_card);
        lastEmptyCard = (FrameLayout) root.findViewById(R.id.view_frame_solo_runner_last_empty_card);
        middleEmptyCard = (FrameLayout) root.findViewById(R.id.view_frame_solo_runner_middle_empty_card);

        // Each card gets its own elevation so shadows follow the stack order; setElevation exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            card.setElevation(resources.getDimensionPixelSize(R.dimen.view_frame_solo_runner_frame_player_card_elevation));
            placeholderCard.setElevation(resources.getDimensionPixelSize(R.dimen.view_frame_solo_runner_frame_placeholder_card_elevation));
            middleEmptyCard.setElevation(resources.getDimensionPixelSize(R.dimen.view_frame_solo_runner_frame_middle_empty_card_elevation));
            lastEmptyCard.setElevation(resources.getDimensionPixelSize(R.dimen.view_frame_solo_runner_frame_last_empty_card_elevation));
        }
    }

    /**
     * One cardDrawable backs all four cards. Each card behind the front one gets a rounded black
     * foreground overlay. Alphas 204, 127 and 76 for last, middle and placeholder make deeper
     * cards darker.
     */
    private void setupCardDrawables() {
        Context context = getContext();
        float radius = resources.getDimensionPixelSize(R.dimen.view_theme_radius);

        cardDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        cardDrawable.setCornerRadius(radius);
        cardDrawable.setDither(true);
        card.setBackground(cardDrawable);
        placeholderCard.setBackground(cardDrawable);
        middleEmptyCard.setBackground(cardDrawable);
        lastEmptyCard.setBackground(cardDrawable);

        int overlayColor = ContextCompat.getColor(context, R.color.black);
        // set empty card overlays
        lastCardOverlay = new GradientDrawable();
        lastCardOverlay.setColor(overlayColor);
        lastCardOverlay.setCornerRadius(radius);
        lastCardOverlay.setAlpha(204);
        lastEmptyCard.setForeground(lastCardOverlay);

        middleCardOverlay = new GradientDrawable();
        middleCardOverlay.setColor(overlayColor);
        middleCardOverlay.setCornerRadius(radius);
        middleCardOverlay.setAlpha(127);
        middleEmptyCard.setForeground(middleCardOverlay);

        placeholderOverlay = new GradientDrawable();
        placeholderOverlay.setColor(overlayColor);
        placeholderOverlay.setCornerRadius(radius);
        placeholderOverlay.setAlpha(76);
        placeholderCard.setForeground(placeholderOverlay);
    }

    /**
     * Reads the float resources with one reused TypedValue, resolving references, then puts the
     * cards in resting poses. Middle and last share the empty-card pose, so they start on top of
     * each other.
     */
    private void loadCardAnimationValues() {
        TypedValue typedValue = new TypedValue();

        resources.getValue(R.dimen.view_frame_solo_runner_frame_placeholder_card_rotation, typedValue, true);
        placeholderRotation = typedValue.getFloat();

        resources.getValue(R.dimen.view_frame_solo_runner_frame_placeholder_card_translationX,
                typedValue, true);
        placeholderTranslationX = typedValue.getFloat();

        resources.getValue(R.dimen.view_frame_solo_runner_frame_placeholder_card_translationY,
                typedValue, true);
        placeholderTranslationY = typedValue.getFloat();

        resources.getValue(R.dimen.view_frame_solo_runner_frame_empty_card_rotation, typedValue, true);
        emptyCardRotation = typedValue.getFloat();
        resources.getValue(R.dimen.view_frame_solo_runner_frame_empty_card_translationY, typedValue, true);
        emptyCardTranslationY = typedValue.getFloat();

        placeholderCard.setRotation(placeholderRotation);
        placeholderCard.setTranslationX(placeholderTranslationX);
        placeholderCard.setTranslationY(placeholderTranslationY);
        middleEmptyCard.setRotation(emptyCardRotation);
        middleEmptyCard.setTranslationY(emptyCardTranslationY);
        lastEmptyCard.setRotation(emptyCardRotation);
        lastEmptyCard.setTranslationY(emptyCardTranslationY);
    }

    /**
     * Used only in edit mode, so the literals need no translation.
     */
    @SuppressLint("SetTextI18n")
    private void showPreviewAnswers() {
        answerOne.showAnswer("answer 1");
        answerTwo.showAnswer("answer 2");
        answerThree.showAnswer("answer 3");
        answerFour.showAnswer("answer 4");
        scoreText.setText("12");
    }

    /**
     * Styles the matching answer with its success type; numberOfRound is not used here.
     */
    @Override
    public void showAnswer(int numberOfRound, String answer, SuccessType successType) {
        Preconditions.checkNotNull(answer);
        AnswerView answerView = findAnswerView(answer);
        answerView.showValidation(successType);
    }

    @Override
    public void showResult(int numberOfRound, long score, SuccessType successType) {
        matchProgressLayout.animateStepResult(numberOfRound, score, successType);
    }

    @Override
    public void setCategoryName(String categoryName) {
        categoryText.setText(categoryName);
    }

    /**
     * The text is ignored; the presenter evaluates the answer it received in onAnswerTouched.
     */
    @Override
    public void onAnswerValidated(String answer) {
        presenter.evaluateAnswer();
    }

    /**
     * The countdown is stopped first so the success type and time to answer passed on are those at
     * the moment of the touch.
     */
    @Override
    public void onAnswerTouched(String answer) {
        countDownProgress.stop();
        presenter.submitAnswer(answer, countDownProgress.getCurrentSuccessType(), countDownProgress.getTimeToAnswer());
    }

    /**
     * The result screen opens, and this activity finishes, only after the round-end exit animation
     * has completed.
     */
    private void openResult() {
        Preconditions.checkNotNull(matchResult);
        animateRoundEnd(new Runnable() {
            @Override
            public void run() {
                SoloResultActivity.start(activity, matchResult);
                activity.finish();
            }
        });
    }

    /**
     * The intro needs measured sizes for its offsets, so it waits for the first global layout. If
     * the observer is no longer alive, the view takes its final look and ready is set without an
     * intro. The listener removes itself so it runs once, and starts the presenter and intro only
     * if the host is resumed.
     */
    private void waitForLayout() {
        ViewTreeObserver observer = card.getViewTreeObserver();
        if (!observer.isAlive()) {
            card.setTranslationY(0f);
            scoreText.setAlpha(1f);
            categoryText.setAlpha(1f);

            ready = true;
        } else {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ready = true;
                    if (active) {
                        presenter.start();
                        startIntro();
                    }
                }

            });
        }
    }

    /**
     * Compares case-insensitively with the text each view shows, in order one to four, so with
     * duplicate texts the first wins. No match throws IllegalStateException.
     */
    private AnswerView findAnswerView(String answer) {
        Preconditions.checkNotNull(answer);

        AnswerView view;
        if (answer.equalsIgnoreCase(answerOne.getText())) {
            view = answerOne;
        } else if (answer.equalsIgnoreCase(answerTwo.getText())) {
            view = answerTwo;
        } else if (answer.equalsIgnoreCase(answerThree.getText())) {
            view = answerThree;
        } else if (answer.equalsIgnoreCase(answerFour.getText())) {
            view = answerFour;
        } else {
            throw new IllegalStateException("no answer with " + answer);
        }
        return view;
    }

    /**
     * As progress falls from 1 to 0, each overlay moves from its resting alpha to that of the card
     * in front. Placeholder goes from 76 to 0, middle from 127 to 76 and last from 204 to 127.
     * Each card thus looks lighter as it moves forward.
     */
    private void createOverlayAnimator() {
        overlayAnimator = ValueAnimator.ofFloat(0f, 1f);
        overlayAnimator.setStartDelay(1300);
        overlayAnimator.setDuration(200);
        overlayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = 1f - animation.getAnimatedFraction();
                placeholderOverlay.setAlpha((int) (0.3f * progress * 255));
                middleCardOverlay.setAlpha((int) ((0.3f + (0.19999999f * progress)) * 255));
                lastCardOverlay.setAlpha((int) ((0.5f + (0.3f * progress)) * 255));

            }
        });
    }

    /**
     * Animates progressBonusAnimation, which ObjectAnimator resolves to setProgressBonusAnimation
     * by name, from 0 to 1 and back in 800 ms. The first run has no delay. After each natural end
     * it restarts with a 600 ms delay, looping until cancelled.
     */
    private void createBonusAnimator() {
        bonusAnimator = ObjectAnimator.ofFloat(this, "progressBonusAnimation", 0f, 1f, 0f);
        bonusAnimator.setDuration(800);
        bonusAnimator.setInterpolator(bonusInterpolator);
        final AnimatorEndListener listener = new AnimatorEndListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    if (bonusAnimator.getStartDelay() != 600) {
                        bonusAnimator.setStartDelay(600);
                    }
                    bonusAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                skipBonusView.setScaleX(1f);
                skipBonusView.setScaleY(1f);
                fiftyFiftyBonusView.setScaleX(1f);
                fiftyFiftyBonusView.setScaleY(1f);
            }
        };

        bonusAnimator.addListener(listener);
    }

    /**
     * Kept from shrinking because it is reached only by reflection. Scale is 1 + 0.15 × progress,
     * so 1.15 at the peak; disabled buttons are left alone.
     */
    @Keep
    public void setProgressBonusAnimation(float progress) {
        if (fiftyFiftyBonusView.isEnabled()) {
            fiftyFiftyBonusView.setScaleX(1f + progress * 0.15f);
            fiftyFiftyBonusView.setScaleY(1f + progress * 0.15f);
        }

        if (skipBonusView.isEnabled()) {
            skipBonusView.setScaleX(1f + progress * 0.15f);
            skipBonusView.setScaleY(1f + progress * 0.15f);
        }
    }

    /**
     * Animates animationScore, which resolves to setAnimationScore, from 0 to 1 over 750 ms with
     * deceleration, so the count slows near the target. animationState is 3 while it runs.
     */
    private void createScoreAnimator() {
        scoreAnimator = ObjectAnimator.ofFloat(this, "animationScore", 0f, 1f);
        scoreAnimator.setDuration(750);
        scoreAnimator.setInterpolator(new DecelerateInterpolator());
        scoreAnimator.addListener(new AnimatorEndListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                animationState = 3;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetScoreView();

                animationState = 0;
                if (matchResult != null) {
                    openResult();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetScoreView();
            }

            // Makes targetScore the new base for the next animated setScore, and removes any
            // wobble left on the final frame.
            private void resetScoreView() {
                scoreBase = targetScore;
                scoreText.setText(NumberFormatter.formatCount(targetScore));
                scoreText.setTranslationX(0f);
                scoreText.setRotation(0f);
                scoreText.setScaleX(1f);
                scoreText.setScaleY(1f);
            }
        });
    }

    /**
     * Kept because it is reached by reflection. delta is the fraction since the current wobble
     * step began, and t scales it by the 0.14285715 step, clamped to 0..1. When delta reaches the
     * step, scoreProgress moves on and t restarts near 0. Example: progress 0.2 with scoreProgress
     * 0.14285715 gives t 0.4, translation 1.8, rotation 2.88 and scale about 0.993.
     */
    @Keep
    public void setAnimationScore(float progress) {
        float delta = progress - scoreProgress;

        float t = Math.min(1f, Math.max(0f, delta / 0.14285715f));
        // The number follows the whole fraction, not the wobble step, so it ends exactly at
        // scoreBase + scoreOffset.
        scoreText.setText(NumberFormatter.formatCount((long) (scoreBase + scoreOffset * progress)));

        {
            float translationX = interpolate(t, 6f, 0f);
            scoreText.setTranslationX(translationX);
        }
        {
            // Rotation and scale use t shifted by 0.33 and 0.66 and wrapped into 0..1, so the
            // three wobbles peak at different moments.
            float tt = t + 0.33f;
            tt = tt > 1f ? tt - 1f : tt;
            float rotation = interpolate(tt, 3f, 0f);
            scoreText.setRotation(rotation);
        }
        {
            float tt = t + 0.66f;
            tt = tt > 1f ? tt - 1f : tt;
            float scale = interpolate(tt, 0.06f, 1f);
            //noinspection SuspiciousNameCombination
            scoreText.setScaleX(scale);
            scoreText.setScaleY(scale);
        }

        if (delta >= 0.14285715f) {
            scoreProgress += 0.14285715f;
        }
    }

    /**
     * Three-part curve over t in 0..1: it falls from offset to offset - k/2 over the first
     * quarter, rises from offset to offset + k up to 0.75, then falls from offset to offset - k/2.
     * With k 6 and offset 0, t 0.1 gives -1.2, t 0.5 gives 3 and t 0.9 gives -1.8.
     */
    private float interpolate(float t, float k, float offset) {
        return t < 0.25
                ? offset - (k / 2f) * t / 0.25f
                : t < 0.75
                ? offset + (t - 0.25f) * k / 0.5f
                : offset - ((t - 0.75f) * (k / 2f)) / 0.25f;
    }

    /**
     * State 1 lasts until the score intro ends; cards, bonuses, score and progress strip all start
     * now with their own delays.
     */
    private void startIntro() {
        animationState = 1;
        coinView.setVisibility(VISIBLE);
        animateCardsIn();
        animateBonusIn();
        animateScoreIn();

        matchProgressLayout.fadeInCards(600, 50, 150);
    }

    /**
     * Moving cards start one parent width plus the card's right edge to the left, tilted -11°, and
     * fly in 100 ms apart. The last card goes to the empty pose, the middle card to the
     * placeholder pose and the front card to the centre. The placeholder stays hidden while the
     * middle card fills its slot.
     */
    private void animateCardsIn() {
        int translationX = -((View) card.getParent()).getWidth() - card.getRight();

        lastCardOverlay.setAlpha(127);
        lastEmptyCard.setTranslationX(translationX);
        lastEmptyCard.setRotation(-11);
        lastEmptyCard.setVisibility(VISIBLE);

        middleCardOverlay.setAlpha(76);
        middleEmptyCard.setTranslationX(translationX);
        middleEmptyCard.setRotation(-11);
        middleEmptyCard.setVisibility(VISIBLE);

        card.setTranslationX(translationX);
        card.setRotation(-11);
        card.setVisibility(VISIBLE);
        questionTypeTitle.setVisibility(VISIBLE);
        questionTypeTitle.collapse();

        placeholderCard.setVisibility(GONE);

        lastEmptyCard.animate()
                .setStartDelay(0)
                .setDuration(300)
                .translationX(0f)
                .translationY(emptyCardTranslationY)
                .rotation(emptyCardRotation)
                .setInterpolator(decelerateInterpolator)
                .start();

        middleEmptyCard.animate()
                .setStartDelay(100)
                .setDuration(300)
                .translationX(placeholderTranslationX)
                .translationY(placeholderTranslationY)
                .rotation(placeholderRotation)
                .setInterpolator(decelerateInterpolator)
                .start();

        // Start delay and listener are set every time because the view's ViewPropertyAnimator
        // keeps them between calls; fadeOut leaves a 1300 ms delay behind.
        card.animate()
                .setStartDelay(200)
                .setDuration(300)
                .translationX(0f)
                .translationY(0f)
                .rotation(0f)
                .setInterpolator(decelerateInterpolator)
                .setListener(null)
                .start();

        soundPlayer.playEffect(6);
    }

    /**
     * Bonuses start pushed down by the gap between their container top and this view's bottom,
     * e.g. 1920 - 1700 = 220 px. They start transparent and rise with an overshoot, fifty-fifty
     * first.
     */
    private void animateBonusIn() {
        int translationY = getHeight() - ((View) fiftyFiftyBonusView.getParent()).getTop();

        fiftyFiftyBonusView.setTranslationY(translationY);
        fiftyFiftyBonusView.setAlpha(0f);
        skipBonusView.setTranslationY(translationY);
        skipBonusView.setAlpha(0f);

        fiftyFiftyBonusView.animate()
                .setStartDelay(100)
                .setDuration(350)
                .translationY(0f)
                .alpha(1f)
                .setInterpolator(overshootInterpolator)
                .start();
        skipBonusView.animate()
                .setStartDelay(200)
                .setDuration(350)
                .translationY(0f)
                .alpha(1f)
                .setInterpolator(overshootInterpolator)
                .start();
    }

    /**
     * Score and category start above the top edge by this view's top plus their own height, then
     * drop in.
     */
    private void animateScoreIn() {
        int translationY = -(getTop() + scoreText.getHeight());
        scoreText.setTranslationY(translationY);
        scoreText.setAlpha(0f);

        translationY = -(getTop() + categoryText.getHeight());
        categoryText.setTranslationY(translationY);
        categoryText.setAlpha(0f);

        scoreText.animate()
                .setStartDelay(100)
                .setDuration(350)
                .translationY(0f)
                .alpha(1f)
                .setInterpolator(overshootInterpolator)
                .start();
        // The listener sits on the later of the two animations, so the match starts only after the
        // whole intro. If paused meanwhile, startMatch is skipped and onResume starts it.
        categoryText.animate()
                .setStartDelay(200)
                .setDuration(350)
                .translationY(0f)
                .alpha(1f)
                .setInterpolator(overshootInterpolator)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationState = 0;
                        if (active) {
                            presenter.startMatch();
                        }
                        card.setVisibility(VISIBLE);
                    }
                })
                .start();
    }

    /**
     * State 2 blocks leave requests during the exit. Only the score-out end runs callback; it
     * finishes at 600 + 350 = 950 ms, after the cards (500 ms) and bonuses (750 ms).
     */
    private void animateRoundEnd(final Runnable callback) {
        animationState = 2;
        quizPlayer.setVisibility(GONE);

        animateCardsAway();
        matchProgressLayout.fadeOutCards(300, 50, 150);
        animateBonusOut();
        animateScoreOut(callback);
    }

    /**
     * Puts the cards in the resting stack, with the middle card in the placeholder slot. Then
     * front, middle and last leave to the right by 1.2 parent widths, tilted 11° and 100 ms apart.
     */
    private void animateCardsAway() {
        int translationX = (int) (((View) card.getParent()).getWidth() * 1.2f);

        lastCardOverlay.setAlpha(127);
        lastEmptyCard.setTranslationX(0f);
        lastEmptyCard.setTranslationY(emptyCardTranslationY);
        lastEmptyCard.setRotation(emptyCardRotation);
        lastEmptyCard.setVisibility(VISIBLE);

        middleCardOverlay.setAlpha(76);
        middleEmptyCard.setTranslationX(placeholderTranslationX);
        middleEmptyCard.setTranslationY(placeholderTranslationY);
        middleEmptyCard.setRotation(placeholderRotation);
        middleEmptyCard.setVisibility(VISIBLE);

        placeholderCard.setVisibility(GONE);

        card.animate()
                .setStartDelay(0)
                .setDuration(300)
                .translationX(translationX)
                .translationY(0f)
                .rotation(11)
                .setInterpolator(accelerateExitInterpolator)
                .setListener(null)
                .start();

        middleEmptyCard.animate()
                .setStartDelay(100)
                .setDuration(300)
                .translationX(translationX)
                .translationY(0f)
                .rotation(11)
                .setInterpolator(accelerateExitInterpolator)
                .start();

        lastEmptyCard.animate()
                .setStartDelay(200)
                .setDuration(300)
                .translationX(translationX)
                .translationY(0f)
                .rotation(11)
                .setInterpolator(accelerateExitInterpolator)
                .start();

        // Picks one of two effects by whether the current time in milliseconds is even.
        soundPlayer.playEffect(System.currentTimeMillis() % 2 == 0
                ? 7 : 15);
    }

    /**
     * Mirrors animateBonusIn, starting after 300 and 400 ms with an anticipating curve.
     */
    private void animateBonusOut() {
        int translationY = getHeight() - ((View) fiftyFiftyBonusView.getParent()).getTop();

        fiftyFiftyBonusView.animate()
                .setStartDelay(300)
                .setDuration(350)
                .translationY(translationY)
                .alpha(0f)
                .setInterpolator(anticipateBonusInterpolator)
                .start();
        skipBonusView.animate()
                .setStartDelay(400)
                .setDuration(350)
                .translationY(translationY)
                .alpha(0f)
                .setInterpolator(anticipateBonusInterpolator)
                .start();
    }

    private void animateScoreOut(final Runnable callback) {
        int translationY = -(getTop() + scoreText.getHeight());
        int translationY2 = -(getTop() + categoryText.getHeight());
        // setListener(null) removes the intro listener still attached to this view's animator,
        // which would otherwise start the match again when this exit ends.
        categoryText.animate()
                .setStartDelay(500)
                .setDuration(350)
                .translationY(translationY2)
                .alpha(0f)
                .setListener(null)
                .setInterpolator(anticipateScoreInterpolator)
                .start();
        scoreText.animate()
                .setStartDelay(600)
                .setDuration(350)
                .translationY(translationY)
                .alpha(0f)
                .setInterpolator(anticipateScoreInterpolator)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationState = 0;
                        callback.run();
                    }
                })
                .start();
    }

    /**
     * Cancels the previous toast so repeated taps replace the message instead of queueing several.
     */
    private void showToast(int resId) {
        cancelToast();
        toast = Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
