/*
 * Shows the end-of-match screen for a solo game: it reads a SoloMatchResult from the launching
 * intent, builds a ResultComponent whose presenter receives this activity as its view, and then
 * plays the animation steps the presenter asks for through the SoloMatchResultView methods. Many
 * steps end by calling presenter.finishScreenAction with a step code, so the presenter learns when
 * each visual step is over; the first such call comes from waitForLayout once the root view has
 * been laid out. Several ObjectAnimators drive public @Keep setters by property name. Shared
 * fields such as displayedScore, scoreIncrement, previousProgress, pendingStars and scoreLabels
 * carry state between those setters and their listeners. Clicks and draw bar callbacks are
 * forwarded to the presenter, and setLoading can lock them out.
 */
package com.belberio.apps.quiztube.match.result;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.category.CategoryCardView;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.CategoryLockedActivity;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.common.views.AnimatorEndListener;
import com.belberio.apps.quiztube.draw.DrawActivity;
import com.belberio.apps.quiztube.draw.DrawBar;
import com.belberio.apps.quiztube.draw.popup.DrawPopupActivity;
import com.belberio.apps.quiztube.utils.NumberFormatter;
import com.belberio.apps.quiztube.leaderboard.LeaderboardActivity;
import com.belberio.apps.quiztube.level.LittleUserLevelView;
import com.belberio.apps.quiztube.level.levelup.LevelUpActivity;
import com.belberio.apps.quiztube.lifes.LifeView;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.match.MatchNotStartedException;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.no_life.NoLifeActivity;
import com.belberio.apps.quiztube.profile.ProfileActivity;
import com.belberio.apps.quiztube.score_certificate.CertificateActivity;
import com.belberio.apps.quiztube.star.StarColors;
import com.belberio.apps.quiztube.star.StarProgressView;
import com.belberio.apps.quiztube.star.card_level.CardLevelUpActivity;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.ui.VideoChooser;
import com.belberio.apps.quiztube.util.Preconditions;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Implements the click, draw bar, life timer, round-listen and SoloMatchResultView callbacks; each
 * callback either updates views here or forwards to the presenter.
 */
public class SoloResultActivity extends AppCompatActivity implements View.OnClickListener, DrawBar.DrawButtonListener, LifeView.TimerListener, SoloMatchResultView, SoloRoundView.OnSoloRoundListenForFreeClickListener {

    /**
     * These interpolators hold no per-animation state and are shared by every view animation
     * below; the factor 1.2 eases out a little harder than the default of 1.0.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.2f);
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
    private static final Interpolator linearInterpolator = new LinearInterpolator();

    private FrameLayout rootView;
    private ResultComponent component;

    private ProgressBar loader;
    /**
     * Set only by setLoading; while true, onClick, onDrawClicked and onDoubleStarsClicked drop
     * their input, but round listen clicks still reach the presenter.
     */
    private boolean inputLocked;

    private TextView retryHint;
    private LittleCoinView coinView;
    private LittleUserLevelView levelView;
    private LifeView lifeView;
    private View leaderboardButton;

    private CategoryCardView categoryCard;
    private TextView categoryNameView;
    private TextView scoreView;

    private RecyclerView recyclerView;
    private SoloRoundAdapter adapter;
    private ImageView perfectImage;

    /**
     * scoreAnimator and starsAnimator are created once in bindViews and reused for every run, with
     * their listeners replaced through removeAllListeners; drawAnimator gets real values only in
     * the earned-star end listener.
     */
    private ObjectAnimator scoreAnimator;
    private ObjectAnimator starsAnimator;
    private ObjectAnimator drawAnimator;

    // draw bar progress
    private int maxProgress;
    /**
     * Draw progress is counted in whole rounds. previousProgress is the count before the latest
     * setDrawProgress call and is raised by one each time an earned star reaches the draw bar,
     * while maxProgress holds the round total.
     */
    private int previousProgress;

    /**
     * Completed rounds as of the latest setDrawProgress call.
     */
    private int progress;
    private StarProgressView starProgressView;
    private String percentSuffix;
    /**
     * Percentage labels shown under the stars during animateStars; index 0 belongs to star number
     * starIndexOffset. The list stays null until the first animateStars call, so resetStars and
     * setAnimationStars need that call first.
     */
    private List<TextView> scoreLabels;
    /**
     * Whole stars already held before the current star animation; setAnimationStars subtracts it
     * to turn a progress value into an index into scoreLabels.
     */
    private int starIndexOffset;
    private int starColor;
    private ImageView earnedStarView;
    /**
     * Points of the round currently being counted up; applyScoreIncrement adds them to
     * displayedScore when scoreAnimator ends.
     */
    private long scoreIncrement = 0;
    /**
     * Start of the current half-unit window in setAnimationScore; it moves up by 0.5 each time the
     * animated value passes it by 0.5, so the wobble repeats within one run.
     */
    private float scoreAnimationOffset;
    /**
     * Score already written as final into the text; starts at 0 and grows by scoreIncrement after
     * each round's count-up.
     */
    private long displayedScore;
    /**
     * True while animateStars runs scoreAnimator from 0 to 3; setAnimationScore then leaves the
     * text alone and grows the scale instead of wobbling it.
     */
    private boolean scoreAnimating;
    private DrawBar drawBar;

    private ObjectAnimator earnedStarAnimator;
    /**
     * Start and end of the earned star's flight in rootView coordinates, already shifted by half
     * the star's size; written by moveEarnedStar and read on every frame by
     * setAnimationEarnedStarDraw.
     */
    PointF startPoint;
    PointF endPoint;

    private TextView bestScoreView;
    private TextView extraLifeView;

    private View drawContainer;
    private ShimmerFrameLayout shimmerView;

    private View coinsBar;
    private TextView coinsValueView;
    private View extraCoinsIcon;

    private View xpBar;
    private TextView xpValueView;
    private TextView nextLevelXpView;
    private GradientProgress xpProgress;

    private TextView nextButton;
    private View homeReplayContainer;

    private SoloMatchResultPresenter presenter;

    private AnimatedBlobGradientDrawable blobBackground;
    /**
     * baseColors keeps the two category colors as given; gradientColors is the darkened pair
     * handed to the blob background and rewritten on every gradient frame.
     */
    private int baseColors[];
    private int gradientColors[];
    private ObjectAnimator gradientAnimator;

    private View opaqueTutorialView;
    private View drawTutorialView;
    private View handTutorialView;

    private View opaqueLeaderboardTutorial;
    private View leaderboardTutorialMessage;
    private View handLeaderboardTutorial;

    private LottieAnimationView starsAnimationView;

    /**
     * Star timings still waiting to fly to the draw bar; one is taken from the front for each
     * earned-star flight.
     */
    private LinkedList<Float> pendingStars;
    /**
     * Set by animateBonusStars; once true, the end of the star chain no longer reports completion
     * code 10 or 13.
     */
    private boolean scoreListReceived;
    /**
     * Picks which of the two completion codes the earned-star chain reports when its list runs
     * out.
     */
    private boolean perfectScore;

    /**
     * Request codes matched in onActivityResult to tell which child screen has returned.
     */
    private final int cardLevelUpRequestCode = 10;
    private final int levelUpRequestCode = 20;

    /**
     * The result travels as a Parcelable extra under the same key extractResult reads, so both
     * must change together. A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity, and CLEAR_TOP is added with it; activity callers instead get their
     * transition animation turned off with overridePendingTransition(0, 0).
     */
    public static void start(Context context, SoloMatchResult matchResult) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(matchResult);

        Intent intent = new Intent(context, SoloResultActivity.class);
        intent.putExtra("SoloResultActivity.Extra.EXTRA_SOLO_MATCH_RESULT", matchResult);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Views, the recycler and the gradient animator are set up before the presenter is built, so
     * view methods work as soon as bindResult hands it this view. If the match was never started,
     * the exception is logged, home opens and the activity finishes before waitForLayout;
     * presenter stays null. Finishing inside onCreate makes Android skip onStart and go to
     * onDestroy, which is why only onDestroy and onBackPressed check presenter for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SystemUiUtils.isKitKatOrNewer()) {
            Window window = getWindow();
            View decor = window.getDecorView();
            SystemUiUtils.enableImmersiveMode(decor);
        }

        setContentView(R.layout.activity_solo_result);
        bindViews();
        setupRecycler();
        setupGradientAnimator();

        // extract result data from intent extra
        SoloMatchResult result = extractResult(getIntent().getExtras());

        // retrieve the app component
        AppComponent appComponent = QuizApp.getAppComponent(this);

        // create the component to retrieve the presenter and models
        try {
            component = ResultComponentImpl.builder()
                    .setAppComponent(appComponent)
                    .setResultModule(new ResultModule(this, result, this))
                    .build();

            // retrieve the presenter from the component
            presenter = component.getPresenter();
            presenter.bindResult(this);
        } catch (MatchNotStartedException e) {
            Crashlytics.logException(e);

            HomeActivity.startHome(this);
            finish();
            return;
        }

        // The intro animations read measured heights and view tops, so the first step is reported
        // only after a layout pass.
        waitForLayout();
    }

    /**
     * The timer listener and presenter.resume are tied to visibility and undone in reverse order
     * in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        lifeView.setLifeTimerListener(this);

        presenter.resume();
    }

    @Override
    protected void onStop() {
        // Detaching the listener before pausing means onTimerFinished can no longer reach
        // presenter.pauseTimer once the presenter is paused.
        lifeView.setLifeTimerListener(null);

        presenter.pause();

        super.onStop();
    }

    /**
     * presenter may be null when onCreate returned early; releaseAnimations still runs because
     * bindViews finished before that point.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }

        releaseAnimations();

        component = null;

        super.onDestroy();
    }

    /**
     * Listeners are cleared before cancelling because Animator.cancel still delivers
     * onAnimationEnd, which would call back into a released presenter. The looping pulse and
     * wobble chains stop here because a cancelled ViewPropertyAnimator does not run its
     * withEndAction.
     */
    private void releaseAnimations() {
        blobBackground.stopAnimation();
        gradientAnimator.removeAllListeners();
        gradientAnimator.cancel();

        drawContainer.animate().setListener(null).cancel();
        perfectImage.animate().setListener(null).cancel();
        handTutorialView.animate().setListener(null).cancel();
        handLeaderboardTutorial.animate().setListener(null).cancel();
        recyclerView.animate().setListener(null).cancel();
        nextButton.animate().setListener(null).cancel();
        homeReplayContainer.animate().setListener(null).cancel();
        starProgressView.animate().setListener(null).cancel();
        starsAnimationView.animate().setListener(null).cancel();
        scoreAnimator.removeAllListeners();
        scoreAnimator.cancel();
        scoreView.animate().setListener(null).cancel();
        starsAnimator.removeAllListeners();
        starsAnimator.cancel();
        drawContainer.animate();
        earnedStarAnimator.removeAllListeners();
        earnedStarAnimator.cancel();
        coinsBar.animate().setListener(null).cancel();
        coinView.cancelAnimation();
        xpBar.animate().setListener(null).cancel();
        xpProgress.cancelAnimation();
        levelView.cancelAnimation();
    }

    /**
     * Focus returning from another window or activity re-applies the same immersive flags as
     * onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (SystemUiUtils.isKitKatOrNewer()) {
            Window window = getWindow();
            View decor = window.getDecorView();
            SystemUiUtils.enableImmersiveMode(decor);
        }
    }

    /**
     * Each listed id forwards to exactly one presenter call and does nothing else, so the
     * button-to-action mapping lives only in this switch. An id that has this listener but no case
     * throws IllegalArgumentException.
     */
    @Override
    public void onClick(View v) {
        if (inputLocked)
            return;

        switch (v.getId()) {
            case R.id.activity_solo_result_user_coins:
                presenter.onTimerShown();
                break;

            case R.id.activity_solo_result_user_level:
                presenter.onAdReady();
                break;

            case R.id.activity_solo_result_user_life:
                presenter.onAdStarted();
                break;

            case R.id.activity_solo_result_retry_button:
                presenter.showStarsBar();
                break;

            case R.id.activity_solo_result_next_btn:
                presenter.advanceLevel();
                break;

            case R.id.activity_solo_result_home_btn:
                presenter.retryAction();
                break;

            case R.id.activity_solo_result_share_btn:
                presenter.showResultDetails();
                break;

            case R.id.activity_solo_result_replay_btn:
                presenter.claimReward();
                break;

            case R.id.activity_solo_result_leaderboard:
                presenter.onRewardProgressExit();
                break;

            default:
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);
        }
    }

    /**
     * The activity finishes through super before the presenter is told; the null check covers an
     * onCreate that returned early.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (presenter != null) {
            presenter.showResumePrompt();
        }
    }

    @Override
    public void onSoloRoundListenForFreeClick(SoloRound round) {
        presenter.showRoundQuestion(round);
    }

    @Override
    public void onDrawClicked() {
        if (!inputLocked) {
            presenter.onExit();
        }
    }

    @Override
    public void onDoubleStarsClicked() {
        if (!inputLocked) {
            presenter.checkStars();
        }
    }

    /**
     * Halving the brightness here matches what setGradientTransition produces at transition 0, so
     * the first gradient frame does not jump. The category name and next button use the undarkened
     * colors.
     */
    @Override
    public void setCategoryColors(int firstColor, int secondColor) {
        baseColors[0] = firstColor;
        baseColors[1] = secondColor;
        gradientColors[0] = ColorUtils.darkenByFraction(firstColor, 0.5f);
        gradientColors[1] = ColorUtils.darkenByFraction(secondColor, 0.5f);
        blobBackground.setColors(gradientColors);

        categoryNameView.setTextColor(firstColor);
        nextButton.setTextColor(secondColor);
    }

    @Override
    public void showLoader(boolean visible) {
        loader.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The hint view and a long toast are shown together; hiding only hides the view.
     */
    @Override
    public void showRetry(boolean visible) {
        retryHint.setVisibility(visible ? VISIBLE : GONE);

        if (visible) {
            Toast.makeText(this, R.string.view_result_game_retry_hint, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setCategoryName(String title) {
        categoryNameView.setText(title);
    }

    /**
     * The star color depends on the card level; labels already created by animateStars are
     * recolored so they match it.
     */
    @Override
    public void setCategory(CategoryEntry category, ThemeEntry theme, int level) {
        categoryCard.bind(category, theme, level, true);
        starColor = StarColors.getStarColor(this, level);
        starProgressView.setStarColor(starColor);
        earnedStarView.setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);

        if (scoreLabels != null) {
            for (TextView label : scoreLabels) {
                label.setTextColor(starColor);
            }
        }
    }

    @Override
    public void openCertificate(CategoryEntry category, ThemeEntry theme, boolean isPerfect, long score) {
        CertificateActivity.start(this, category, theme, isPerfect, score);
    }

    @Override
    public void setStarsProgress(float stars) {
        starProgressView.setProgress(stars);
    }

    /**
     * The draw bar works in hundredths of a round, so 3 of 5 rounds becomes 300 of 500 and the int
     * animator can move smoothly inside a round. When progress is false only the fields change,
     * and the bar is advanced one round per earned star from previousProgress.
     */
    @Override
    public void setDrawProgress(int completedRounds, int maxRounds, boolean progress) {
        previousProgress = this.progress;
        this.progress = completedRounds;
        maxProgress = maxRounds;
        if (progress) {
            // The remaining count, e.g. 5 - 3 = 2, picks the plural title; 0 or less switches the
            // bar to its ready state with shimmer.
            drawBar.updateProgress(completedRounds * 100, maxRounds * 100, 100);
            updateDrawBar(maxRounds - completedRounds);
        }
    }

    @Override
    public void setUserThumbnail(String categoryName) {
        levelView.loadThumbnail(categoryName);
    }

    /**
     * The same fraction goes to the level badge and the XP bar so both start from one point before
     * showXpReward animates them.
     */
    @Override
    public void showUserLevel(int userLevel, int requiredXp, float xpProgress) {
        levelView.setUserLevel(userLevel);
        levelView.setUserXpProgress(xpProgress);
        this.xpProgress.setProgress(xpProgress);

        nextLevelXpView.setText(getString(R.string.view_result_next_level_xp, requiredXp));
    }

    @Override
    public void setCoins(long coins, boolean animate) {
        coinView.setCoins(coins, animate);
    }

    @Override
    public void setLifes(int lifes, int lifeLimit, boolean animate) {
        lifeView.setLifes(lifes, lifeLimit, animate);
    }

    @Override
    public void setLifeTimerVisibility(boolean shown) {
        lifeView.setTimerVisibility(shown);
    }

    @Override
    public void startLifeTimer(long timeLeft) {
        lifeView.startTimer(timeLeft);
    }

    @Override
    public void stopLifeTimer() {
        lifeView.stopTimer();
    }

    /**
     * finishAffinity also closes the activities below this one in the same task, leaving the
     * authentication screen on its own.
     */
    @Override
    public void openAuthentication() {
        // navigate to authentication
        AuthenticationActivity.start(this);
        finishAffinity();
    }

    @Override
    public void openProfile() {
        // navigate to profile
        ProfileActivity.start(this);
    }

    @Override
    public void openStore() {
        StoreActivity.start(this);
    }

    @Override
    public void openHome() {
        HomeActivity.startWithRating(this);
    }

    /**
     * Finishing after the launch keeps this result screen out of the back stack behind the new
     * game.
     */
    @Override
    public void openLoadingGame(ThemeEntry theme, CategoryEntry category) {
        LoadingGameActivity.start(this, theme, category);
        finish();
    }

    @Override
    public void openNoLife(ThemeEntry theme, CategoryEntry category) {
        NoLifeActivity.start(this, category, theme);
    }

    @Override
    public void onTimerFinished() {
        presenter.pauseTimer();
    }

    /**
     * Cancelling with no listener stops the draw container's endless pulse, since a cancelled view
     * animation skips its end action.
     */
    @Override
    public void openDraw() {
        DrawActivity.start(this);
        drawContainer.animate().setListener(null).cancel();
    }

    @Override
    public void openLeaderboard(CategoryEntry category) {
        LeaderboardActivity.start(this, category);
    }

    @Override
    public void openDrawPopup() {
        DrawPopupActivity.start(this);
    }

    /**
     * Request code 24 is matched in onActivityResult together with result code 48.
     */
    @Override
    public void openCategoryLocked(CategoryEntry category, ThemeEntry theme) {
        CategoryLockedActivity.startForResult(this, category, theme, 24);
    }

    @Override
    public void showNoDrawMessage() {
        Toast.makeText(this, getResources().getString(R.string.home_no_draw_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showAllDrawMessage() {
        Toast.makeText(this, getResources().getString(R.string.home_all_draw_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showVideoChooser(String singleVideoUrl, String propositionUrl, String previousUrl, String nextUrl) {
        VideoChooser.showVideoChooser(this, singleVideoUrl, propositionUrl, previousUrl, nextUrl);
    }

    /**
     * Every run starts from 0. Cancelling a running run still fires its end listener, so the
     * presenter gets finishScreenAction(2) for the cancelled run as well as for the new one.
     */
    @Override
    public void animateGradientTransition() {
        if (gradientAnimator.isRunning()) {
            gradientAnimator.cancel();
        }
        gradientAnimator.setFloatValues(0f, 1f);
        gradientAnimator.start();
    }

    /**
     * Card, name and score fade in over 300 ms, the next button rises from just below the root's
     * bottom edge, and the three top-bar views drop in after 100 ms. Only lifeView's end action
     * reports back, about 400 ms after the start.
     */
    @Override
    public void animateIntro() {
        categoryCard.setVisibility(VISIBLE);
        categoryCard.setAlpha(0f);
        categoryCard.animate().setDuration(300).alpha(1f).start();

        categoryNameView.setVisibility(VISIBLE);
        categoryNameView.setAlpha(0f);
        categoryNameView.animate().setDuration(300).alpha(1f).start();

        scoreView.setVisibility(VISIBLE);
        scoreView.setText(String.valueOf(0));
        scoreView.setAlpha(0f);
        scoreView.animate().setDuration(300).alpha(1f).start();

        nextButton.setAlpha(0f);
        // Root height minus the button's top, e.g. 1920 - 1700 = 220 px, puts the button's top
        // edge at the bottom of the root.
        nextButton.setTranslationY(rootView.getMeasuredHeight() - nextButton.getTop());
        nextButton.setVisibility(VISIBLE);
        nextButton.animate().setDuration(300).setInterpolator(decelerateInterpolator).alpha(1f).translationY(0f).start();

        // The leaderboard button's bottom is used as the upward shift for all three top-bar views.
        int leaderboardOffset = leaderboardButton.getBottom();

        leaderboardButton.setTranslationY(-leaderboardOffset);
        leaderboardButton.setVisibility(VISIBLE);
        leaderboardButton.animate().setStartDelay(100).setDuration(300).setInterpolator(decelerateInterpolator).translationY(0f).start();

        levelView.setTranslationY(-leaderboardOffset);
        levelView.setVisibility(VISIBLE);
        levelView.animate().setStartDelay(100).setDuration(300).setInterpolator(decelerateInterpolator).translationY(0f).start();

        lifeView.setTranslationY(-leaderboardOffset);
        lifeView.setVisibility(VISIBLE);
        lifeView.animate().setStartDelay(100).setDuration(300).setInterpolator(decelerateInterpolator).translationY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.finishScreenAction(3);
                    }
                })
                .start();
    }

    @Override
    public void setRounds(List<SoloRound> rounds) {
        adapter.setRounds(rounds);
    }

    /**
     * Pops in with overshoot, holds for the 500 ms start delay of the second animation, then
     * shrinks and is removed from layout before reporting step 5.
     */
    @Override
    public void animatePerfect() {
        perfectImage.setVisibility(VISIBLE);
        perfectImage.setScaleX(0f);
        perfectImage.setScaleY(0f);
        perfectImage.animate().setDuration(300).setInterpolator(overshootInterpolator).scaleX(1f).scaleY(1f).withEndAction(new Runnable() {
            @Override
            public void run() {
                perfectImage.animate().setDuration(300).setInterpolator(decelerateInterpolator).scaleX(0f).scaleY(0f).setStartDelay(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        perfectImage.setVisibility(GONE);
                        presenter.finishScreenAction(5);
                    }
                }).start();
            }
        }).start();
    }

    /**
     * A new best also shows the extra-life label, whose pop starts 150 ms later; only the
     * best-score pop reports step 6. This method leaves bestScoreView's text as it is.
     */
    @Override
    public void showNewBestScore() {
        showExtraLife();
        animateExtraLife();
        bestScoreView.setScaleX(0f);
        bestScoreView.setScaleY(0f);
        bestScoreView.setAlpha(0f);
        bestScoreView.setVisibility(VISIBLE);
        bestScoreView.animate().setDuration(300).setInterpolator(overshootInterpolator).scaleX(1f).scaleY(1f).alpha(1f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.finishScreenAction(6);
                    }
                })
                .start();
    }

    /**
     * Unlike showNewBestScore, this sets the text and color for the old score and leaves the
     * extra-life label hidden.
     */
    @Override
    public void showOldBestScore(long oldScore) {
        //Show view
        bestScoreView.setScaleX(0f);
        bestScoreView.setScaleY(0f);
        bestScoreView.setAlpha(0f);
        bestScoreView.setVisibility(VISIBLE);
        bestScoreView.setText(getString(R.string.solo_result_old_best_score, oldScore));
        bestScoreView.setTextColor(ContextCompat.getColor(SoloResultActivity.this, R.color.old_best_score_color));
        bestScoreView.animate().setDuration(300).setInterpolator(overshootInterpolator).scaleX(1f).scaleY(1f).alpha(1f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.finishScreenAction(6);
                    }
                })
                .start();
    }

    /**
     * Jumps every intro element and every shown round row to its end state. Cancelled
     * ViewPropertyAnimators skip their withEndAction, so intro and row steps that had not finished
     * do not report.
     */
    @Override
    public void showFinalScore(long score) {
        coinView.setVisibility(VISIBLE);
        levelView.setVisibility(VISIBLE);
        lifeView.setVisibility(VISIBLE);
        leaderboardButton.setVisibility(VISIBLE);
        leaderboardButton.animate().setListener(null).cancel();
        leaderboardButton.setTranslationY(0f);
        levelView.animate().setListener(null).cancel();
        levelView.setTranslationY(0f);
        lifeView.animate().setListener(null).cancel();
        lifeView.setTranslationY(0f);

        categoryCard.animate().setListener(null).cancel();
        categoryCard.setAlpha(1f);
        categoryCard.setVisibility(VISIBLE);

        categoryNameView.animate().setListener(null).cancel();
        categoryNameView.setAlpha(1f);
        categoryNameView.setVisibility(VISIBLE);

        scoreView.animate().setListener(null).cancel();
        scoreView.setAlpha(1f);
        scoreView.setVisibility(VISIBLE);

        nextButton.animate().setListener(null).cancel();
        nextButton.setAlpha(1f);
        nextButton.setTranslationY(0f);
        nextButton.setVisibility(VISIBLE);

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View round = recyclerView.getChildAt(i);
            round.animate().setListener(null).cancel();
            round.setAlpha(1f);
            round.setTranslationY(0f);
        }

        // Cancelling a running scoreAnimator still fires its end listener, which may add a pending
        // increment; the text is then overwritten with the final score either way.
        if (scoreAnimator.isRunning()) {
            scoreAnimator.cancel();
        }

        scoreView.setText(NumberFormatter.formatCount(score));
    }

    /**
     * fromNotification only decides whether the opaque overlay fades in; the rest runs in both
     * cases.
     */
    @Override
    public void showScoreScreen(boolean fromNotification) {
        //show the overlay
        if (fromNotification) {
            opaqueTutorialView.setAlpha(0f);
            opaqueTutorialView.setVisibility(VISIBLE);
            opaqueTutorialView.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(linearInterpolator)
                    .start();
        }

        //move recycler down and buttons
        int bottomY = rootView.getMeasuredHeight() - recyclerView.getTop();
        // Recycler, perfect badge and next button all move by the same distance, measured from the
        // recycler's top, so the list and both views end up below the screen.
        recyclerView.animate()
                .setDuration(600)
                .setInterpolator(decelerateInterpolator)
                .translationY(bottomY)
                .start();
        perfectImage.animate()
                .setDuration(600)
                .setInterpolator(decelerateInterpolator)
                .translationY(bottomY)
                .start();
        nextButton.animate()
                .setDuration(600)
                .setInterpolator(decelerateInterpolator)
                .translationY(bottomY)
                .start();

        //slide in home and replay buttons
        homeReplayContainer.setTranslationY(rootView.getMeasuredHeight() - homeReplayContainer.getTop());
        // The home and replay row slides up from below after a 300 ms delay and finishes as the
        // 600 ms slide-out ends.
        homeReplayContainer.setVisibility(VISIBLE);
        homeReplayContainer.animate()
                .setStartDelay(300)
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .translationY(0f)
                .start();

        //show stars
        starProgressView.setAlpha(0f);
        // Completion is reported when the stars have faded in, 600 ms after the start, the same
        // moment the slides end.
        starProgressView.setVisibility(VISIBLE);
        starProgressView.animate()
                .setStartDelay(300)
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .alpha(1f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.finishScreenAction(7);
                    }
                })
                .start();
    }

    /**
     * Plays the looping Lottie stars, swells the score through scoreAnimator (0 to 3) and fills
     * the star bar through starsAnimator from from to to, both for the same time. Progress is a
     * fraction of five stars, 0.2 per star. Duration is 500 ms per 0.2 gained with a floor of 500:
     * 0.2 to 0.6 gives 1000 ms, while 0.2 to 0.25 gives 125, raised to 500.
     */
    @Override
    public void animateStars(final float from, final float to, final boolean perfect) {
        this.scoreAnimating = true;
        final int duration = Math.max(500, (int) (((to - from) / 0.2f) * 500f));

        starsAnimationView.setAlpha(0f);
        starsAnimationView.setVisibility(VISIBLE);
        starsAnimationView.animate()
                .alpha(1f)
                .setDuration(150)
                .start();

        starsAnimationView.playAnimation();

        // removeAllListeners drops the applyScoreIncrement listener added in setupScoreAnimator,
        // so from here on the end of scoreAnimator runs only the listener below.
        scoreAnimator.setFloatValues(0f, 3f);
        scoreAnimator.setDuration(duration);
        scoreAnimator.removeAllListeners();
        scoreAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scoreAnimating = false;

                starsAnimationView.animate()
                        .alpha(0f)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                starsAnimationView.cancelAnimation();
                            }
                        })
                        .start();

                scoreView.animate()
                        .setDuration(150)
                        .scaleX(1f)
                        .scaleY(1f)
                        .start();

                if (perfect) {
                    presenter.finishScreenAction(8);
                } else {
                    presenter.finishScreenAction(12);
                }
            }
        });
        scoreAnimator.start();

        // Example from 0.3 to 0.7: starsBefore 1, starsAfter 3, starsEarned 2. Label 0 sits under
        // star index 1 and starts at (0.3 - 0.2) * 5 = 50%; labels for stars 2 and 3 start at 0%.
        int starsBefore = (int) (from * 5);
        int starsAfter = (int) (to * 5);
        int starsEarned = starsAfter - starsBefore;

        starIndexOffset = starsBefore;
        scoreLabels = new ArrayList<>();
        scoreLabels.add(createStarLabel(starsBefore, (from - starsBefore * 0.2f) * 5f));
        if (starsEarned > 0) {
            for (int i = 1; i <= starsEarned; i++) {
                // Star numbers of 5 or more get no label, so reaching 1.0 adds nothing past index
                // 4.
                if (starsBefore + i < 5) {
                    TextView label = createStarLabel(starsBefore + i, 0);
                    scoreLabels.add(label);
                }
            }
        }

        starsAnimator.setDuration(duration);
        starsAnimator.setFloatValues(from, to);
        starsAnimator.removeAllListeners();
        starsAnimator.addListener(new AnimatorEndListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationEnd(Animator animation) {
                // When to sits on a star boundary, e.g. 1.0 gives 100 % 20 == 0, the final frame
                // maps to an index past the labels and is skipped, so the last label would keep
                // its previous percentage; it is set to 100 here.
                if (to * 100 % 20 == 0) {
                    if (scoreLabels.size() > 0) {
                        TextView lastLabel = scoreLabels.get(scoreLabels.size() - 1);
                        lastLabel.setText("100" + percentSuffix);
                    }
                }
            }
        });
        starsAnimator.start();
    }

    /**
     * Handling is posted 300 ms later on scoreView. The card level-up and level-up screens report
     * codes 11 and 16 when they return; request 24 with result 48 finishes this activity, and any
     * other combination is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handle the result after a short delay
        scoreView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestCode == cardLevelUpRequestCode) {
                    presenter.finishScreenAction(11);
                } else if (requestCode == levelUpRequestCode) {
                    presenter.finishScreenAction(16);
                } else if (requestCode == 24 && resultCode == 48) {
                    SoloResultActivity.this.finish();
                }
            }
        }, 300L);
    }

    @Override
    public void openCardLevelUp(CategoryEntry category, int oldLevel, int newLevel) {
        CardLevelUpActivity.start(this, cardLevelUpRequestCode, category, oldLevel, newLevel);
    }

    /**
     * The animate flag doubles as the enabled state: true shows the double-stars button and false
     * the draw card. The container then rises by the default_space_1_5 dimension while fading in.
     */
    @Override
    public void showDrawBar(boolean animate) {
        setDoubleStarsState(animate, false);

        drawContainer.setAlpha(0f);
        drawContainer.setTranslationY(getResources().getDimensionPixelSize(R.dimen.default_space_1_5));
        drawContainer.setVisibility(VISIBLE);
        drawContainer.animate()
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .alpha(1f)
                .translationY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.finishScreenAction(9);
                    }
                })
                .start();
    }

    /**
     * Copying keeps the caller's list intact while this one is consumed. The list must hold at
     * least one timing, because the first is taken 500 ms later with getFirst, which throws on an
     * empty list; later stars start from earnedStarAnimator's end listener.
     */
    @Override
    public void animateEarnedStars(LinkedList<Float> timings, boolean perfect) {
        pendingStars = new LinkedList<>(timings);
        perfectScore = perfect;

        //star animation
        earnedStarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Float time = pendingStars.getFirst();
                moveEarnedStar(time);
                pendingStars.removeFirst();
            }
        }, 500);
    }

    /**
     * Needs scoreLabels from an earlier animateStars. The labels were added straight to rootView,
     * so they are removed from it as well as from the list.
     */
    @Override
    public void resetStars() {
        starProgressView.setProgress(0);
        for (TextView label : scoreLabels) {
            rootView.removeView(label);
        }
        scoreLabels.clear();
    }

    /**
     * With no extra coins the icon goes INVISIBLE rather than GONE, so the row keeps its width.
     * After the bar is in, the coin counter animates to currentCoins and a further 750 ms pass
     * before step 14 is reported.
     */
    @Override
    public void showCoinsReward(int coins, int extraCoins, long currentCoins) {
        if (extraCoins == 0) {
            coinsValueView.setText(getString(R.string.solo_result_coins, coins));
            extraCoinsIcon.setVisibility(INVISIBLE);
        } else {
            coinsValueView.setText(getString(R.string.solo_result_coins_with_extra_coins, coins, extraCoins));
            extraCoinsIcon.setVisibility(VISIBLE);
        }

        coinsBar.setAlpha(0f);
        coinsBar.setTranslationY(getResources().getDimensionPixelSize(R.dimen.default_space_1_5));
        coinsBar.setVisibility(VISIBLE);
        coinsBar.animate()
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .alpha(1f)
                .translationY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        coinView.setCoins(currentCoins, true);

                        // short pause before the next step
                        coinView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                presenter.finishScreenAction(14);
                            }
                        }, 750L);
                    }
                })
                .start();
    }

    /**
     * When not capped, the presenter's showLevelUp is called, the XP bar and level badge animate
     * to newXpProgress, and step 15 follows the badge's 500 ms animation. When capped, only the
     * bar fills to 100% and step 15 follows it.
     */
    @Override
    public void showXpReward(int xp, int nextLevelXp, final float newXpProgress, final boolean isCapped) {
        showXp(xp, nextLevelXp);

        xpBar.setAlpha(0f);
        xpBar.setTranslationY(getResources().getDimensionPixelSize(R.dimen.default_space_1_5));
        xpBar.setVisibility(VISIBLE);
        xpBar.animate()
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .alpha(1f)
                .translationY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCapped) {
                            presenter.showLevelUp();

                            // animate the xp progress
                            xpProgress.animateProgress(newXpProgress, null);

                            // animate the level view
                            levelView.animateXpGain(newXpProgress, false, 500, new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    presenter.finishScreenAction(15);
                                }
                            });

                        } else {
                            // gain is capped: animate the progress to 100%
                            xpProgress.animateProgress(1f, new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    presenter.finishScreenAction(15);
                                }
                            });
                        }
                    }
                })
                .start();
    }

    @Override
    public void openLevelUp(float from, float to, int toLevel) {
        LevelUpActivity.start(this, levelUpRequestCode, from, to, toLevel);
    }

    /**
     * Only locks input; no loading indicator is changed here.
     */
    @Override
    public void setLoading(boolean loading) {
        inputLocked = loading;
    }

    @Override
    public void hideOpaqueTutorial() {
        opaqueTutorialView.setVisibility(GONE);
    }

    /**
     * Both tutorial views fade in; once the hand is visible it starts its endless bob and step 17
     * is reported straight away.
     */
    @Override
    public void showDrawTutorial() {
        drawTutorialView.setAlpha(0f);
        drawTutorialView.setVisibility(VISIBLE);
        drawTutorialView.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(linearInterpolator)
                .start();

        handTutorialView.setAlpha(0f);
        handTutorialView.setVisibility(VISIBLE);
        handTutorialView.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(linearInterpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wobbleHand();
                        presenter.finishScreenAction(17);
                    }
                })
                .start();
    }

    /**
     * The hand starts at scale 0.8, so the first pulse of pulseLeaderboardHand grows it to 1.
     */
    @Override
    public void showLeaderboardTutorial() {

        opaqueLeaderboardTutorial.setAlpha(0f);
        opaqueLeaderboardTutorial.setVisibility(VISIBLE);
        opaqueLeaderboardTutorial.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(linearInterpolator)
                .start();

        leaderboardTutorialMessage.setAlpha(0f);
        leaderboardTutorialMessage.setVisibility(VISIBLE);
        leaderboardTutorialMessage.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(linearInterpolator)
                .start();

        handLeaderboardTutorial.setAlpha(0f);
        handLeaderboardTutorial.setVisibility(VISIBLE);
        handLeaderboardTutorial.setScaleX(0.8f);
        handLeaderboardTutorial.setScaleY(0.8f);
        handLeaderboardTutorial.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(linearInterpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        pulseLeaderboardHand();
                    }
                })
                .start();

        //reposition the hand and leaderboard text on layout complete
        handLeaderboardTutorial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Positions depend on the leaderboard button's laid-out bounds, so they are set after
            // the next layout. The listener removes itself first because setLayoutParams triggers
            // another layout that would call it again.
            @Override
            public void onGlobalLayout() {
                handLeaderboardTutorial.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int offsetY = leaderboardButton.getBottom();
                int left = leaderboardButton.getLeft();

                FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) leaderboardTutorialMessage.getLayoutParams();
                // The message goes below the button: its top margin is the dimen plus the button's
                // bottom.
                textParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.activity_solo_result_leaderboard_tuto_margin_top) + offsetY;
                leaderboardTutorialMessage.setLayoutParams(textParams);

                FrameLayout.LayoutParams handParams = (FrameLayout.LayoutParams) handLeaderboardTutorial.getLayoutParams();
                // Button bottom minus half its height puts the hand's top at the button's vertical
                // center, e.g. bottom 200 and height 120 give 140.
                handParams.topMargin = offsetY - leaderboardButton.getMeasuredHeight() / 2;

                // Measuring from the decor width puts the hand's right edge two thirds across the
                // button: decor 1080, left 900 and width 120 give 1080 - 900 - 80 = 100 px.
                final int rightMargin = getWindow().getDecorView().getMeasuredWidth() - left - leaderboardButton.getMeasuredWidth() * 2 / 3;
                handParams.rightMargin = rightMargin;
                handLeaderboardTutorial.setLayoutParams(handParams);

                presenter.finishScreenAction(1);
            }
        });
    }

    @Override
    public void hideLeaderboardTutorial() {
        opaqueLeaderboardTutorial.setVisibility(GONE);
        leaderboardTutorialMessage.setVisibility(GONE);
        handLeaderboardTutorial.setVisibility(GONE);
    }

    /**
     * Exactly one of the three draw bar parts is visible after each call, and isLoading wins over
     * isEnabled.
     */
    @Override
    public void setDoubleStarsState(boolean isEnabled, boolean isLoading) {
        if (isLoading) {
            // show the loading progress
            drawBar.setDoubleStarsButtonVisibility(false);
            drawBar.setDrawCardVisibility(false);
            drawBar.setDoubleStarsProgressVisibility(true);
        } else if (isEnabled) {
            // show the double stars button
            drawBar.setDoubleStarsButtonVisibility(true);
            drawBar.setDrawCardVisibility(false);
            drawBar.setDoubleStarsProgressVisibility(false);
        } else {
            // show the draw card
            drawBar.setDoubleStarsButtonVisibility(false);
            drawBar.setDrawCardVisibility(true);
            drawBar.setDoubleStarsProgressVisibility(false);
        }
    }

    /**
     * Works like animateEarnedStars but sets scoreListReceived, so the chain's end no longer
     * reports 10 or 13; perfectScore keeps its earlier value. The list must not be empty for the
     * same reason.
     */
    @Override
    public void animateBonusStars(LinkedList<Float> timings) {
        pendingStars = new LinkedList<>(timings);
        scoreListReceived = true;
        earnedStarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Float time = pendingStars.getFirst();
                moveEarnedStar(time);
                pendingStars.removeFirst();
            }
        }, 500);
    }

    @Override
    public void showRetryHint() {

        Toast.makeText(this, R.string.view_result_game_retry_hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * A dead observer cannot take listeners, so step 1 is reported at once; otherwise a one-shot
     * listener reports it after the first layout pass.
     */
    private void waitForLayout() {
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (!observer.isAlive()) {
            presenter.finishScreenAction(1);
        } else {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    presenter.finishScreenAction(1);
                }
            });
        }
    }

    /**
     * Extract the {@link SoloMatchResult} from the bundle.
     *
     * @param extra the bundle extra retrieved from the activity
     * @return the {@link SoloMatchResult} stored in the bundle.
     */
    private SoloMatchResult extractResult(Bundle extra) {
        // Thrown when the activity was started without the extra that start writes.
        if (extra == null || !extra.containsKey("SoloResultActivity.Extra.EXTRA_SOLO_MATCH_RESULT")) {
            throw new IllegalStateException("Missing extra. Please use the start activity.");
        }

        SoloMatchResult result = extra.getParcelable("SoloResultActivity.Extra.EXTRA_SOLO_MATCH_RESULT");
        return result;
    }

    /**
     * Finds every view, sets fonts, listeners and starting visibility, and creates the score,
     * stars, draw and earned-star animators. Many views start INVISIBLE rather than GONE, so they
     * keep their layout positions, which the intro and tutorial code measure.
     */
    @SuppressLint("SetTextI18n")
    private void bindViews() {
        // retrieve the root view
        rootView = (FrameLayout) findViewById(R.id.activity_solo_result_root);

        // The animated blob drawable becomes the window background and starts moving before any
        // category colors exist; setCategoryColors and setGradientTransition recolor it later.
        blobBackground = AnimatedBlobGradientDrawable.create(this);
        baseColors = new int[2];
        gradientColors = new int[2];
        getWindow().setBackgroundDrawable(blobBackground);
        blobBackground.startAnimation();

        // loader
        loader = (ProgressBar) findViewById(R.id.activity_solo_result_loader);
        // Tints the loader's spinner white.
        loader.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // find views
        retryHint = (TextView) findViewById(R.id.activity_solo_result_retry_button);
        FontUtils.setFont(retryHint, "fonts/Cubano-Regular.otf");
        retryHint.setOnClickListener(this);

        coinView = (LittleCoinView) findViewById(R.id.activity_solo_result_user_coins);
        coinView.setOnClickListener(this);
        // The coin view is visible from the start, while the level and life views stay hidden
        // until animateIntro or showFinalScore reveals them.
        coinView.setVisibility(VISIBLE);

        levelView = (LittleUserLevelView) findViewById(R.id.activity_solo_result_user_level);
        levelView.setOnClickListener(this);
        levelView.setVisibility(INVISIBLE);

        lifeView = (LifeView) findViewById(R.id.activity_solo_result_user_life);
        lifeView.setOnClickListener(this);
        lifeView.setVisibility(INVISIBLE);

        leaderboardButton = findViewById(R.id.activity_solo_result_leaderboard);
        leaderboardButton.setOnClickListener(this);
        leaderboardButton.setVisibility(INVISIBLE);

        // find views
        categoryCard = (CategoryCardView) findViewById(R.id.activity_solo_result_category_card);
        categoryCard.setVisibility(INVISIBLE);

        scoreView = (TextView) findViewById(R.id.activity_solo_result_score);
        scoreView.setVisibility(INVISIBLE);
        FontUtils.setFont(scoreView, "fonts/Cubano-Regular.otf");
        setupScoreAnimator();

        categoryNameView = (TextView) findViewById(R.id.activity_solo_result_category_name);
        FontUtils.setFont(categoryNameView, "fonts/Roboto-Medium.ttf");
        categoryNameView.setVisibility(INVISIBLE);

        starProgressView = (StarProgressView) findViewById(R.id.activity_solo_result_stars_container);
        starProgressView.setStarValidatedShiftValue(getResources().getDimensionPixelSize(R.dimen.activity_solo_result_shift_completed_stars));
        starProgressView.setVisibility(INVISIBLE);
        setupStarsAnimator();
        percentSuffix = getString(R.string.solo_result_stars_percent);

        bestScoreView = (TextView) findViewById(R.id.activity_solo_result_best_score);
        FontUtils.setFont(bestScoreView, "fonts/Roboto-Bold.ttf");
        bestScoreView.setVisibility(INVISIBLE);

        extraLifeView = (TextView) findViewById(R.id.activity_solo_runner_best_score_extra_life);
        FontUtils.setFont(extraLifeView, "fonts/Roboto-Bold.ttf");

        drawContainer = findViewById(R.id.activity_solo_result_draw_container);
        drawContainer.setVisibility(INVISIBLE);
        shimmerView = (ShimmerFrameLayout) findViewById(R.id.activity_solo_result_shimmer_draw_container);
        shimmerView.setVisibility(GONE);

        drawBar = (DrawBar) findViewById(R.id.activity_solo_result_draw_bar);
        drawBar.setDrawButtonListener(this);
        setupDrawAnimator();

        coinsBar = findViewById(R.id.activity_solo_result_coins_bar);
        coinsValueView = (TextView) findViewById(R.id.activity_solo_result_coins_bar_value);
        extraCoinsIcon = findViewById(R.id.activity_solo_result_extra_coins_icon);
        FontUtils.setFont(coinsValueView, "fonts/Roboto-Bold.ttf");

        xpBar = findViewById(R.id.activity_solo_result_xp_bar);
        xpValueView = (TextView) findViewById(R.id.activity_solo_result_xp_bar_value);
        FontUtils.setFont(xpValueView, "fonts/Roboto-Bold.ttf");
        nextLevelXpView = (TextView) findViewById(R.id.activity_solo_result_xp_bar_next_level);
        xpProgress = (GradientProgress) findViewById(R.id.activity_solo_result_xp_bar_progress);

        // With a soft navigation bar, the *_with_nav_bar dimensions shrink spacing, card size and
        // score text; setupRecycler makes the same check for the list margins.
        if (SystemUiUtils.hasSoftNavigationBar(getWindowManager())) {
            Resources resources = getResources();

            int categoryInfoMarginTop = resources.getDimensionPixelSize(R.dimen.activity_solo_result_category_info_container_margin_top_with_nav_bar);
            ViewGroup categoryInfo = (ViewGroup) findViewById(R.id.activity_solo_result_category_container_info);
            ViewGroup.MarginLayoutParams categoryInfoParams = (ViewGroup.MarginLayoutParams) categoryInfo.getLayoutParams();
            categoryInfoParams.topMargin = categoryInfoMarginTop;
            categoryInfo.setLayoutParams(categoryInfoParams);

            int cardWidth = resources.getDimensionPixelSize(R.dimen.activity_solo_result_category_card_width_with_nav_bar);
            int cardHeight = resources.getDimensionPixelSize(R.dimen.activity_solo_result_category_card_height_with_nav_bar);
            ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) categoryCard.getLayoutParams();
            cardLayoutParams.width = cardWidth;
            cardLayoutParams.height = cardHeight;
            categoryCard.setLayoutParams(cardLayoutParams);

            int scoreTextSize = resources.getDimensionPixelSize(R.dimen.activity_solo_result_score_text_size_with_nav_bar);
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);

            int starsContainerMarginTop = resources.getDimensionPixelSize(R.dimen.activity_solo_result_stars_container_margin_top_with_nav_bar);
            ViewGroup.MarginLayoutParams starsLayoutParams = (ViewGroup.MarginLayoutParams) starProgressView.getLayoutParams();
            starsLayoutParams.topMargin = starsContainerMarginTop;
            starProgressView.setLayoutParams(starsLayoutParams);

            int rewardContainerMarginBottom = resources.getDimensionPixelSize(R.dimen.activity_solo_result_reward_container_margin_bottom_with_nav_bar);
            ViewGroup rewardContainer = (ViewGroup) findViewById(R.id.activity_solo_result_draw_coin_xp_container);
            ViewGroup.MarginLayoutParams rewardLayoutParams = (ViewGroup.MarginLayoutParams) rewardContainer.getLayoutParams();
            rewardLayoutParams.bottomMargin = rewardContainerMarginBottom;
            rewardContainer.setLayoutParams(rewardLayoutParams);
        }

        nextButton = (TextView) findViewById(R.id.activity_solo_result_next_btn);
        FontUtils.setFont(nextButton, "fonts/Cubano-Regular.otf");
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(INVISIBLE);

        // setup "home" and "replay" container, hidden for now.
        homeReplayContainer = findViewById(R.id.activity_solo_result_home_replay_btn_container);
        homeReplayContainer.setVisibility(INVISIBLE);
        findViewById(R.id.activity_solo_result_home_btn).setOnClickListener(this);
        findViewById(R.id.activity_solo_result_share_btn).setOnClickListener(this);
        TextView replay = (TextView) findViewById(R.id.activity_solo_result_replay_btn);
        FontUtils.setFont(replay, "fonts/Cubano-Regular.otf");
        replay.setOnClickListener(this);

        // lottie stars animation
        starsAnimationView = (LottieAnimationView) findViewById(R.id.activity_solo_result_stars_animation);
        starsAnimationView.setImageAssetsFolder("animations/score/images/");
        starsAnimationView.setAnimation("animations/score/score_stars.json");
        // Loops until the score animator's end listener fades it out and calls cancelAnimation.
        starsAnimationView.loop(true);

        earnedStarView = (ImageView) findViewById(R.id.activity_solo_result_earned_star);
        earnedStarView.setVisibility(INVISIBLE);
        setupEarnedStarAnimator();

        drawTutorialView = findViewById(R.id.activity_solo_result_draw_tuto);
        leaderboardTutorialMessage = findViewById(R.id.activity_solo_result_leaderboard_tuto_message);
        handTutorialView = findViewById(R.id.activity_solo_result_hand_tuto);
        handLeaderboardTutorial = findViewById(R.id.activity_solo_result_hand_leaderboard_tuto);
        opaqueTutorialView = findViewById(R.id.activity_solo_result_opaque_tutorial_view);
        opaqueLeaderboardTutorial = findViewById(R.id.activity_solo_result_opaque_leaderboard_tutorial_view);
    }

    /**
     * The custom item animator makes rows arrive one by one and runs the score count-up; the
     * adapter gets this activity for listen-for-free clicks.
     */
    private void setupRecycler() {
        // setup recycler view
        recyclerView = (RecyclerView) findViewById(R.id.activity_solo_result_recycler_view);
        perfectImage = (ImageView) findViewById(R.id.activity_solo_result_recycler_view_perfect);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SoloRoundAdapter(getResources(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new SoloResultItemAnimator());

        if (SystemUiUtils.hasSoftNavigationBar(getWindowManager())) {
            Resources resources = getResources();

            int listMarginTop = resources.getDimensionPixelSize(R.dimen.activity_solo_result_list_margin_top_with_nav_bar);
            int listMarginBottom = resources.getDimensionPixelSize(R.dimen.activity_solo_result_list_margin_bottom_with_nav_bar);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.topMargin = listMarginTop;
            params.bottomMargin = listMarginBottom;
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Writes the earned XP and the XP still needed for the next level into the XP bar.
     */
    private void showXp(int xp, int xpUntilNextLevel) {
        SpannableString xpString = new SpannableString(getString(R.string.solo_result_xp, xp));
        xpValueView.setText(xpString);

        nextLevelXpView.setText(getString(R.string.view_result_next_level_xp, xpUntilNextLevel));
    }

    /**
     * remaining is rounds left before the next draw, with negatives clamped to 0. At 0 the ready
     * title shows, the shimmer fades in and the container starts pulsing; otherwise the plural
     * title shows the count and a visible shimmer fades out.
     */
    private void updateDrawBar(int remaining) {
        // make sure none value is negative
        remaining = Math.max(0, remaining);

        // update the next draw container
        Resources resources = getResources();

        String title;
        if (remaining == 0) {
            title = resources.getString(R.string.draw_bar_can_get_next_draw_title);

            // The visibility check keeps repeated calls from restarting the shimmer and its fade.
            if (shimmerView.getVisibility() != VISIBLE) {
                shimmerView.startShimmer();

                shimmerView.setAlpha(0f);
                shimmerView.setVisibility(VISIBLE);
                shimmerView.animate().alpha(1f).setDuration(150).start();
            }

            pulseDrawContainer();

        } else {
            title = resources.getQuantityString(R.plurals.draw_bar_next_draw_title, remaining, remaining);

            if (shimmerView.getVisibility() == VISIBLE) {
                shimmerView.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        shimmerView.setVisibility(GONE);
                    }
                }).start();
                shimmerView.stopShimmer();
            }
        }

        int textSize = resources.getDimensionPixelSize(R.dimen.activity_solo_result_draw_title_size);

        drawBar.setTitle(title, textSize, false);
    }

    /**
     * The property name maps to setGradientTransition. Its end listener reports step 2, also when
     * a run is cancelled.
     */
    private void setupGradientAnimator() {
        gradientAnimator = ObjectAnimator.ofFloat(this, "gradientTransition", 0f, 1f);
        gradientAnimator.setDuration(300);
        gradientAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                presenter.finishScreenAction(2);
            }
        });
    }

    @Keep
    public void setGradientTransition(float transition) {
        blobBackground.setBlobAlpha((int) (255 * transition));
        gradientColors[0] = ColorUtils.darkenByFraction(baseColors[0], 0.5f + transition * 0.1f);
        gradientColors[1] = ColorUtils.darkenByFraction(baseColors[1], 0.5f + transition * 0.1f);
        blobBackground.setColors(gradientColors);
    }

    /**
     * By default one round's points count up over 300 ms with values 0 to 1; animateStars
     * reconfigures it to 0 to 3 and a new listener.
     */
    private void setupScoreAnimator() {
        scoreAnimator = ObjectAnimator.ofFloat(SoloResultActivity.this, "animationScore", 0f, 1f);
        scoreAnimator.setDuration(300);
        scoreAnimator.setInterpolator(new DecelerateInterpolator());
        // applyScoreIncrement is defined inside the listener; it adds the round's points and
        // resets the wobble so the text rests straight at normal size after each round.
        scoreAnimator.addListener(new AnimatorEndListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                applyScoreIncrement();
            }

            private void applyScoreIncrement() {
                displayedScore += scoreIncrement;
                scoreView.setText(NumberFormatter.formatCount(displayedScore));
                scoreView.setTranslationX(0f);
                scoreView.setRotation(0f);
                scoreView.setScaleX(1f);
                scoreView.setScaleY(1f);
            }
        });
    }

    /**
     * Frame setter for scoreAnimator. During a round the text shows displayedScore plus the share
     * of scoreIncrement reached, e.g. 1200 + 300 * 0.5 = 1350 half way. Each 0.5 of value is one
     * wobble cycle: windowValue counts from scoreAnimationOffset and is stretched to x in 0..1.
     */
    @Keep
    public void setAnimationScore(float value) {
        float windowValue = value - scoreAnimationOffset;
        // Example: value 0.3 with offset 0 gives x 0.6; value 0.7 after the offset moved to 0.5
        // gives 0.4.
        float x = Math.min(1, Math.max(0, windowValue / 0.5f));
        float n = 3f;

        if (!scoreAnimating) {
            long score = (long) (displayedScore + scoreIncrement * value);
            scoreView.setText(NumberFormatter.formatCount(score));
        }

        float offset = 6;
        // Horizontal shake of up to 6 px: x 0.6 gives 0.35 * 6 / 0.5 = 4.2.
        float translation = easeValue(x, offset, 0f);
        scoreView.setTranslationX(translation);

        // Rotation and zoom use x shifted by a third and two thirds, wrapped back under 1, so the
        // three effects peak at different moments; x 0.5 gives input 0.83 and a rotation of about
        // -0.48 degrees.
        float rotationInput = x + 0.33f;
        float rotation = easeValue(rotationInput > 1 ? rotationInput - 1 : rotationInput, 3f, 0f);
        scoreView.setRotation(rotation);

        float zoom;
        // A normal round wobbles the zoom around 1: x 0.5 gives input 1.16, wrapped to 0.16, and 1
        // - 0.03 * 0.16 / 0.25 = 0.981. While animateStars runs, value goes to 3 and zoom grows in
        // a straight line to 1.25.
        if (!scoreAnimating) {
            float zoomInput = x + 0.66f;
            zoom = easeValue(zoomInput > 1 ? zoomInput - 1 : zoomInput, 0.06f, 1f);
        } else {
            zoom = value / n * 0.25f + 1;
        }

        scoreView.setScaleX(zoom);
        scoreView.setScaleY(zoom);

        // Moving the window on once it passes 0.5 sends x back to 0 on the next frame; the item
        // animator resets the offset to 0 before each round.
        if (windowValue >= 0.5) {
            scoreAnimationOffset += 0.5;
        }
    }

    /**
     * Piecewise linear curve around offset. With range 6 and offset 0: value 0.1 gives -1.2, 0.5
     * gives 3, 0.9 gives -1.8.
     */
    private float easeValue(float value, float range, float offset) {
        float output;
        if (value < 0.25) {
            output = offset - range / 2f * value / 0.25f;
        } else if (value < 0.75) {
            output = (value - 0.25f) * range / 0.5f + offset;
        } else {
            output = offset - (value - 0.75f) * (range / 2f) / 0.25f;
        }
        return output;
    }

    /**
     * Created with 0 to 0; the earned-star end listener sets real values in hundredths of a round
     * before each start. By the time this end listener runs previousProgress has already been
     * raised, so moving from 2 to 3 of 5 shows 2 rounds left.
     */
    private void setupDrawAnimator() {
        drawAnimator = ObjectAnimator.ofInt(this, "animationDraw", 0, 0);
        drawAnimator.setDuration(300);
        drawAnimator.setInterpolator(decelerateInterpolator);
        drawAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateDrawBar(maxProgress - previousProgress);
            }
        });
    }

    /**
     * Toggles the container between scale 1 and 1.04 every 600 ms and restarts from its own end
     * action, so it runs until the view's animation is cancelled. setStartDelay(0) is needed
     * because ViewPropertyAnimator keeps a delay set by earlier calls on the same view.
     */
    private void pulseDrawContainer() {
        float blowUp = 1.04f;
        float scaleX = drawContainer.getScaleX();
        float scaleY = drawContainer.getScaleY();

        drawContainer.animate()
                .scaleX(scaleX == 1f ? blowUp : 1f)
                .scaleY(scaleY == 1f ? blowUp : 1f)
                .setStartDelay(0)
                .setDuration(600)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        pulseDrawContainer();
                    }
                })
                .start();
    }

    /**
     * Moves the hand between 0 and 20 px down every 600 ms until its animation is cancelled.
     */
    private void wobbleHand() {
        float moveY = 20;
        float offsetY = handTutorialView.getTranslationY();

        handTutorialView.animate()
                .translationY(offsetY == 0 ? moveY : 0)
                .setStartDelay(0)
                .setDuration(600)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        wobbleHand();
                    }
                })
                .start();
    }

    /**
     * Any scale other than exactly 1, including the starting 0.8, goes to 1 next, and 1 goes back
     * to 0.8.
     */
    private void pulseLeaderboardHand() {
        float blowUp = 0.8f;
        float scaleX = handLeaderboardTutorial.getScaleX();
        float scaleY = handLeaderboardTutorial.getScaleY();

        handLeaderboardTutorial.animate()
                .scaleX(scaleX == 1f ? blowUp : 1f)
                .scaleY(scaleY == 1f ? blowUp : 1f)
                .setStartDelay(0)
                .setDuration(600)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        pulseLeaderboardHand();
                    }
                })
                .start();
    }

    /**
     * Frame setter for drawAnimator, in hundredths of a round against a total of maxProgress *
     * 100.
     */
    @Keep
    public void setAnimationDraw(int animatedPercent) {
        drawBar.updateProgress(animatedPercent, maxProgress * 100, 100);
    }

    /**
     * Duration and values are replaced by animateStars before every run.
     */
    private void setupStarsAnimator() {
        starsAnimator = ObjectAnimator.ofFloat(SoloResultActivity.this, "animationStars", 0f, 1f);
        starsAnimator.setDuration(500);
        starsAnimator.setInterpolator(decelerateInterpolator);
    }

    /**
     * Frame setter for starsAnimator. The part of value above the last whole star, times 5, is
     * that star's fill, and the star number minus starIndexOffset picks its label. With offset 1,
     * value 0.5 leaves 0.1, shown as 50% on index 1.
     */
    @SuppressLint("SetTextI18n")
    @Keep
    public void setAnimationStars(float value) {
        starProgressView.setProgress(value);

        float percentFactor = 0.2f;
        float percentPart = value % percentFactor;
        float starPercent = percentPart * 5f;
        int index = (int) (value / percentFactor) - starIndexOffset;

        // Frames that map past the labels, such as the last one on a whole-star boundary, change
        // nothing here.
        if (index < 0 || index >= scoreLabels.size()) {
            return;
        }

        TextView label = scoreLabels.get(index);
        if (label == null) {
            return;
        }

        // When a label first becomes current it fades in once its fill is above 0, and the label
        // before it is set to 100% because that star is now full.
        if (label.getVisibility() != VISIBLE) {
            if (starPercent > 0) {
                label.setAlpha(0f);
                label.setVisibility(VISIBLE);
                label.animate().setDuration(100).alpha(1f).start();
            }

            if (index > 0) {
                TextView sibling = scoreLabels.get(index - 1);
                if (sibling != null) {
                    sibling.setText(100 + percentSuffix);
                }
            }
        }

        // The percentage is truncated, so a fill of 0.999 shows 99.
        label.setText((int) (starPercent * 100) + percentSuffix);
    }

    /**
     * Builds a hidden percentage label under star number starNumber in rootView coordinates;
     * earnedStarView and starProgressView must already be measured. The label is as wide as the
     * earned star, so centered text sits under the star.
     */
    @SuppressLint("SetTextI18n")
    private TextView createStarLabel(int starNumber, float starPercent) {
        PointF position = starProgressView.getStarPosition(starNumber, rootView);
        Resources resources = getResources();
        int textSize = resources.getDimensionPixelSize(R.dimen.text_size_xs);

        TextView label = new TextView(this);
        // x is the star's center minus half the earned star's width; y lifts the label by 0.8 of
        // the text size above the stars' bottom edge.
        label.setX(position.x - earnedStarView.getMeasuredWidth() / 2);
        label.setY(starProgressView.getBottom() - textSize * 0.8f);
        label.setLayoutParams(new FrameLayout.LayoutParams(earnedStarView.getMeasuredWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        label.setAlpha(0f);
        label.setTextColor(starColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setText((int) (starPercent * 100) + percentSuffix);
        label.setVisibility(INVISIBLE);
        FontUtils.setFont(label, "fonts/Roboto-Bold.ttf");
        rootView.addView(label);

        return label;
    }

    /**
     * Flies one star from the star bar to the draw bar in 1000 ms. Each end advances the draw bar
     * by one round and either launches the next pending star or, when none remain and no bonus
     * list arrived, reports code 10 or 13.
     */
    private void setupEarnedStarAnimator() {
        earnedStarAnimator = ObjectAnimator.ofFloat(SoloResultActivity.this, "animationEarnedStarDraw", 0f, 1f);
        earnedStarAnimator.setDuration(1000);
        earnedStarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        earnedStarAnimator.removeAllListeners();
        earnedStarAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // showTutorial is called at the start of every star's flight, not just the first.
                presenter.showTutorial();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                earnedStarView.setScaleX(0f);
                earnedStarView.setScaleY(0f);
                int oldProgress = previousProgress;
                int newProgress = previousProgress + 1;
                // Moves the bar one round in hundredths, e.g. from round 2 to 3 animates 200 to
                // 300.
                drawAnimator.setIntValues(oldProgress * 100, newProgress * 100);
                drawAnimator.start();

                // Raised right after the start, so drawAnimator's end listener already reads the
                // new count.
                previousProgress++;

                if (pendingStars != null && pendingStars.size() > 0) {
                    Float time = pendingStars.getFirst();
                    moveEarnedStar(time);
                    pendingStars.removeFirst();
                } else if (!scoreListReceived) {
                    if (perfectScore) {
                        presenter.finishScreenAction(10);
                    } else {
                        presenter.finishScreenAction(13);
                    }
                }

                // showRewardPage runs at the end of every flight, even when more stars are
                // pending.
                presenter.showRewardPage();
            }
        });
    }

    /**
     * Frame setter for the flight. The base scale rises to 1.25 over the first 15%, stays at 1,
     * and shrinks to 0 over the last 15%, all multiplied by 1.25: value 0.075 gives 0.78,
     * mid-flight 1.25, and 1.0 gives 0. Position moves in a straight line from startPoint to
     * endPoint.
     */
    @Keep
    public void setAnimationEarnedStarDraw(float value) {
        float scale;
        if (value <= 0.15f) {
            scale = value / 0.15f * 1.25f;
        } else if (value >= 0.85f) {
            scale = 1 - (value - 0.85f) / 0.15f;
        } else {
            scale = 1;
        }
        earnedStarView.setScaleX(scale * 1.25f);
        earnedStarView.setScaleY(scale * 1.25f);

        earnedStarView.setX(startPoint.x + (endPoint.x - startPoint.x) * value);
        earnedStarView.setY(startPoint.y + (endPoint.y - startPoint.y) * value);
    }

    /**
     * time is star progress; (int) (time * 5) counts full stars and the flight starts from the
     * last of them, so time 1.0 gives 5 and star index 4.
     */
    private void moveEarnedStar(Float time) {
        int stars = (int) (time * 5f);
        startPoint = starProgressView.getStarPosition(stars - 1, rootView);
        endPoint = drawBar.getStarLocation(rootView);

        ViewGroup.LayoutParams earnedStarParams = earnedStarView.getLayoutParams();
        // Both points move by half the star's layout size so its center, not its top-left corner,
        // follows the path.
        startPoint.offset(-earnedStarParams.width / 2, -earnedStarParams.height / 2);
        endPoint.offset(-earnedStarParams.width / 2, -earnedStarParams.height / 2);

        earnedStarView.setX(startPoint.x);
        earnedStarView.setY(startPoint.y);
        earnedStarView.setScaleX(0f);
        earnedStarView.setScaleY(0f);
        earnedStarView.setVisibility(VISIBLE);
        // The star is already placed and visible at scale 0; the flight starts 100 ms later.
        earnedStarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                earnedStarAnimator.start();
            }
        }, 100);
    }

    /**
     * Builds a half-size life icon and attaches it after the label's text, leaving the label
     * hidden at scale 0 for animateExtraLife.
     */
    private void showExtraLife() {
        Drawable lifeDrawable = ContextCompat.getDrawable(this, R.drawable.ico_life);
        lifeDrawable.setLevel(1);
        // A ScaleDrawable draws nothing at level 0, so its level is set above 0.
        ScaleDrawable scaleLife = new ScaleDrawable(lifeDrawable, Gravity.START, 0.5f, 0.5f);
        scaleLife.setLevel(1);
        extraLifeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, scaleLife, null);

        extraLifeView.setScaleX(0f);
        extraLifeView.setScaleY(0f);
        extraLifeView.setAlpha(0f);
        extraLifeView.setVisibility(VISIBLE);
    }

    private void animateExtraLife() {
        extraLifeView.animate()
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setStartDelay(150)
                .start();
    }

    /**
     * Only additions are customised: each new row slides up from the recycler's bottom and fades
     * in, 300 ms apart by adapter position, so row 0 starts at once and row 2 after 600 ms. A
     * row's start runs the score count-up, and the last row's end reports step 4.
     */
    private class SoloResultItemAnimator extends DefaultItemAnimator {

        @Override
        public boolean animateAdd(final RecyclerView.ViewHolder holder) {
            // Recycler height minus the row's top places each row just below the recycler's bottom
            // edge.
            holder.itemView.setTranslationY(recyclerView.getMeasuredHeight() - holder.itemView.getTop());
            holder.itemView.setAlpha(0f);

            final int position = holder.getAdapterPosition();
            holder.itemView.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(decelerateInterpolator)
                    .setStartDelay(position * 300)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            long roundScore = presenter.getRound(position).getScore();
                            // Rounds worth 0 leave the score and navigation alone. Cancelling a
                            // running count first still fires its end listener, which adds the
                            // previous round's points before scoreIncrement is replaced; the
                            // offset reset starts a fresh wobble cycle.
                            if (roundScore != 0) {
                                if (scoreAnimator.isRunning()) {
                                    scoreAnimator.cancel();
                                }
                                scoreIncrement = roundScore;
                                scoreAnimationOffset = 0;
                                scoreAnimator.setFloatValues(0f, 1f);
                                scoreAnimator.start();
                                presenter.showNavigation();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // dispatchAddFinished must be called for each add so RecyclerView
                            // knows the item animation is over.
                            dispatchAddFinished(holder);

                            // Completion is tied to the last adapter position, so with a single
                            // round it is reported when row 0 ends.
                            if (position == presenter.getRoundCount() - 1) {
                                presenter.finishScreenAction(4);
                            }
                        }
                    })
                    .start();

            // Returning false tells RecyclerView that no later runPendingAnimations call is
            // needed, since the animation was started here directly.
            return false;
        }
    }
}
