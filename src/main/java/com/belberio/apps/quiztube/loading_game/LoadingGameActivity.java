/*
 * Shows the pre-game screen for one theme and category and routes user actions to a
 * LoadingGamePresenter obtained from a DaggerLoadingGameComponent. The static start method stores
 * the theme id and category key as intent extras. onCreate reads them back, looks up both entries
 * through the app component's theme holder, builds the component with this activity as the view
 * and hands both entries to presenter.setupSession before binding views. onStart and onStop
 * bracket presenter.startGame and stopGame along with the life timer listener, and the presenter
 * calls back through the LoadingGameView methods to update widgets or open other screens.
 * showLoading posts a single check of the shared quiz player's initialization state on the
 * main-thread handler.
 */
package com.belberio.apps.quiztube.loading_game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.category.CategoryCardView;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.leaderboard.LeaderboardActivity;
import com.belberio.apps.quiztube.level.LittleUserLevelView;
import com.belberio.apps.quiztube.lifes.LifeView;
import com.belberio.apps.quiztube.no_life.NoLifeActivity;
import com.belberio.apps.quiztube.profile.ProfileActivity;
import com.belberio.apps.quiztube.quizplayer.OnQuizPlayerInitializationStateChangeListener;
import com.belberio.apps.quiztube.quizplayer.QuizPlayer;
import com.belberio.apps.quiztube.quizplayer.WebViewQuizPlayer;
import com.belberio.apps.quiztube.solorunner.SoloRunnerActivity;
import com.belberio.apps.quiztube.star.StarColors;
import com.belberio.apps.quiztube.star.StarProgressView;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Activity that prepares and launches a game for a category.<br />
 * Implementation of {@link LoadingGameView}.
 *
 */
public class LoadingGameActivity extends AppCompatActivity
        implements View.OnClickListener, LifeView.TimerListener, LoadingGameView {

    // Variables
    // -----------------------------------------------------------

    // injected attributs
    private LoadingGameComponent component;
    /**
     * Created in onCreate and used by the click, timer, lifecycle and init-check handlers, so none
     * of them may run before onCreate.
     */
    private LoadingGamePresenter presenter;

    // primary views
    private CategoryCardView categoryCard;
    private StarProgressView starProgress;
    private LittleCoinView coinView;
    private LifeView lifeView;
    private LittleUserLevelView levelView;
    /**
     * A shared player taken from the app component in bindViews, not created here. onDestroy
     * detaches its listener so a later state change is not delivered to this finished screen.
     */
    private WebViewQuizPlayer quizPlayer;
    /**
     * Used as the window background. It is animated only between onStart and onStop.
     */
    private AnimatedBlobGradientDrawable blobDrawable;

    // minor views
    private TextView categoryText;
    private TextView themeText;
    private TextView scoreText;
    private TextView playButtonText;
    private TextView freeTryText;
    private ProgressBar progressBar;
    private View playButton;
    private TextView leaderboardButton;
    private View starsAndScoreContainer;
    private View tutorialOverlay;
    private ViewStubCompat tutorialStub;

    /**
     * Stays null until showTutorialHand inflates the stub. For that reason the uses in onDestroy,
     * setLoading and the non-shake branch of showScore all check for null first.
     */
    private View tutorialHand;

    // color
    private int colorStart;
    private int colorEnd;
    /**
     * Created in onCreate on the main looper. onDestroy clears every callback it still holds.
     */
    private Handler handler;
    /**
     * Built once in onCreate and posted each time showLoading runs.
     */
    private Runnable initCheckRunnable;

    // user case
    private boolean canRetry;

    // Public Methods
    // -----------------------------------------------------------

    public static void start(Context context, ThemeEntry theme, CategoryEntry category) {
        // Fails early on any null argument, before the theme id and category key are read into the
        // extras.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(theme);
        Preconditions.checkNotNull(category);

        Intent intent = new Intent(context, LoadingGameActivity.class);

        // These keys must match the ones onCreate checks, because onCreate throws
        // IllegalStateException if either extra is missing.
        intent.putExtra("LoadingGameView.key.KEY_THEME", theme.getThemeId());
        intent.putExtra("LoadingGameView.key.KEY_CATEGORY", category.getKey());
        // If this activity already sits in the back stack, FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // if this activity is start outside of an activity, we need to set new task flag to make it work
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied here and again in onWindowFocusChanged, so the immersive mode is restored after
        // focus returns.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        //Get bundle & app component
        Bundle bundle = getIntent().getExtras();
        AppComponent appComponent = QuizApp.getAppComponent(this);

        // The bundle must hold both extras written by start(); if either is missing, the screen
        // fails at once instead of running without a session.
        if (bundle == null
                || bundle.containsKey("LoadingGameView.key.KEY_CATEGORY") == false
                || bundle.containsKey("LoadingGameView.key.KEY_THEME") == false) {
            throw new IllegalStateException(
                    "Use method LoadingGameActivity#startFor... for start this activity");
        }
        String key_theme = bundle.getString("LoadingGameView.key.KEY_THEME");
        // Both entries are looked up by the strings start() stored. The theme is read below for
        // its two colors.
        ThemeEntry theme = appComponent.getThemeHolder().getThemeByName(key_theme);
        CategoryEntry category = appComponent.getThemeHolder()
                .getCategoryByName(bundle.getString("LoadingGameView.key.KEY_CATEGORY"));

        // set up view
        setContentView(R.layout.activity_loading_game);

        // Built after setContentView; the module holds this activity as its LoadingGameView.
        component = DaggerLoadingGameComponent.builder()
                .appComponent(appComponent)
                .loadingGameModule(new LoadingGameModule(this))
                .build();

        presenter = component.getPresenter();
        // Runs once per creation, before onStart calls presenter.startGame.
        presenter.setupSession(theme, category);

        colorStart = theme.getPrimaryColor();
        colorEnd = theme.getSecondaryColor();
        // Replaces the window background with an animated gradient made from darkened versions of
        // the theme's primary and secondary colors.
        applyBackgroundColors(colorStart, colorEnd);

        // Tied to the main looper, so the posted init check runs on the UI thread, where the
        // presenter and views are used.
        handler = new Handler(getMainLooper());

        initCheckRunnable = createInitCheckRunnable();

        // Runs last, so every widget field is still null until onCreate finishes.
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (blobDrawable != null) {
            blobDrawable.startAnimation();
        }

        // The life timer listener is attached after startGame and removed in onStop before
        // stopGame, so timer callbacks reach the presenter only while the screen is started.
        presenter.startGame();

        lifeView.setLifeTimerListener(this);
    }

    @Override
    protected void onStop() {
        if (blobDrawable != null) {
            blobDrawable.stopAnimation();
        }

        lifeView.setLifeTimerListener(null);

        presenter.stopGame();

        super.onStop();
    }

    @Override
    public void onDestroy() {

        //Ensure handler is cancel
        if (handler != null) {
            // A null argument removes every pending callback and message, including a queued
            // initCheckRunnable that would otherwise run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }

        if (quizPlayer != null) {
            // The player outlives this activity, so a listener registered by the init check is
            // dropped here.
            quizPlayer.setOnQuizPlayerInitializationStateChangeListener(null);
        }

        if (tutorialHand != null) {
            // The shake loop in showScore restarts itself from withEndAction. Cancelling stops it,
            // because a cancelled ViewPropertyAnimator does not run its end action.
            tutorialHand.animate()
                    .cancel();
        }

        component = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void showLoading() {
        // Swaps the play button for the spinner, asks the shared player to load and then queues a
        // one-time state check. The check runs after this method returns.
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        quizPlayer.ensureLoaded();
        handler.post(initCheckRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_loading_game_back_btn:
                onBackPressed();
                break;

            case R.id.view_loading_game_play_btn:
                // canRetry is set by showRetry and cleared by showScore, and it decides whether a
                // play click resumes or starts a new play.
                if (canRetry) {
                    presenter.onResume();
                } else {
                    presenter.onPlayClicked();
                }
                break;

            case R.id.activity_loading_game_leaderboard:
                presenter.onBackPressed();
                break;

            case R.id.activity_loading_game_user_level:
                presenter.onLoadingFinished();
                break;

            case R.id.activity_loading_game_user_coins:
                presenter.onLifeLost();
                break;

            case R.id.activity_loading_game_user_life:
                presenter.onPause();
                break;

            default:
                // Any other view with this listener throws here, so every newly wired clickable
                // view needs its own case.
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);

        }
    }

    @Override
    public void onTimerFinished() {
        presenter.onThemeSelected();
    }

    @Override
    public void navigateToGame() {
        SoloRunnerActivity.launch(this);
    }

    @Override
    public void showScore(int color, int bestScoreInTries, boolean shakeButton) {
        // Leaving retry mode means the next play click goes to presenter.onPlayClicked.
        canRetry = false;

        int textColor = ColorUtils.darken(color);
        playButtonText.setTextColor(textColor);
        playButtonText.setText(R.string.view_loading_game_play_btn);

        // The free-try line shows only for a positive count. The plural string picks its form from
        // the same number; in English, for example, 1 selects the singular and 3 the plural.
        if (bestScoreInTries > 0) {
            String text = getResources().getQuantityString(R.plurals.category_number_free_try,
                    bestScoreInTries,
                    bestScoreInTries);
            freeTryText.setText(text);
            freeTryText.setTextColor(textColor);
            freeTryText.setVisibility(View.VISIBLE);
        } else {
            freeTryText.setVisibility(View.GONE);
        }

        //Display
        playButton.setVisibility(View.VISIBLE);
        // The first animation scales the hand to 1.2 over 500 ms with overshoot. Its end action
        // then starts shakeRunnable, which passes itself as the next end action, so the pulse
        // repeats until it is cancelled in setLoading or onDestroy.
        if (shakeButton) {
            final Runnable shakeRunnable = new Runnable() {
                @Override
                public void run() {
                    showTutorialHand();

                    // scaleX and scaleY are each compared with 1.2f and moved to the other size,
                    // so every pass flips the hand between 1 and 1.2.
                    boolean goToSmall = tutorialHand.getScaleX() == 1.2f;

                    tutorialHand.animate()
                            .scaleX(goToSmall ? 1f : 1.2f)
                            .scaleY(tutorialHand.getScaleY() == 1.2f ? 1f : 1.2f)
                            .withEndAction(this)
                            .start();
                }
            };

            // Ensures the stub is inflated, so tutorialHand is non-null before it is shown and
            // animated.
            showTutorialHand();
            tutorialHand.setVisibility(View.VISIBLE);
            tutorialHand.animate()
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(500)
                    .setInterpolator(new OvershootInterpolator())
                    .withEndAction(shakeRunnable)
                    .start();
        } else if (tutorialHand != null) {
            // With no shake requested, a hand left visible by an earlier call is hidden. If it was
            // never inflated, there is nothing to hide.
            tutorialHand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        // Only the label changes, and the next play click goes to presenter.onResume instead of
        // onPlayClicked.
        canRetry = true;

        playButtonText.setText(R.string.view_loading_game_retry);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOverlay() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        Toast.makeText(this, R.string.view_loading_game_retry_hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String userThumbnail) {
        levelView.loadThumbnail(userThumbnail);
    }

    @Override
    public void setBarProgress(int level, float xpProgress) {
        levelView.setUserLevel(level);
        levelView.setUserXpProgress(xpProgress);
    }

    @Override
    public void startTimer(long textBestScore) {
        String bestScoreText = getString(R.string.view_loading_game_best_score_star, textBestScore);
        scoreText.setText(bestScoreText);
    }

    @Override
    public void showFormattedText(String labelText, int primaryColor, String labelCategoryName) {
        themeText.setText(labelText);
        themeText.setTextColor(primaryColor);
        categoryText.setText(labelCategoryName);
    }

    @Override
    public void showProgress(float progress, int magicThemeId, boolean display) {
        if (display) {
            //Setup progress
            starsAndScoreContainer.setVisibility(View.VISIBLE);
            starProgress.setVisibility(View.VISIBLE);
            starProgress.setProgress(progress);
            starProgress.setStarColor(StarColors.getStarColor(this, magicThemeId));
        } else {
            starsAndScoreContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGameInfo(CategoryEntry category, ThemeEntry theme, int numberOfMagicStars) {
        categoryCard.bind(category, theme, numberOfMagicStars, true);
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading shows the opaque tutorial overlay and hides the leaderboard button. The other
        // branch reverses both and also hides the hand and stops its animation.
        if (loading) {
            //Update view for loading state
            leaderboardButton.setVisibility(View.GONE);

            tutorialOverlay.setVisibility(View.VISIBLE);
        } else {
            //Update view for "show button"
            leaderboardButton.setVisibility(View.VISIBLE);

            tutorialOverlay.setVisibility(View.GONE);

            if (tutorialHand != null) {
                tutorialHand.setVisibility(View.GONE);
                // Ends the self-restarting scale loop started in showScore.
                tutorialHand.animate().cancel();
            }
        }
    }

    @Override
    public void showTimer(long virtualCurrencyAmount, boolean showAnim) {
        coinView.setCoins(virtualCurrencyAmount, showAnim);
    }

    @Override
    public void animateScore(int oldLifesCount, int newLifesCount, boolean animScore) {
        lifeView.setLifes(oldLifesCount, newLifesCount, animScore);
    }

    @Override
    public void setBoostVisible(boolean hasBoostAvailable) {
        lifeView.setTimerVisibility(hasBoostAvailable);
    }

    @Override
    public void showCountdown(long timerCountdownTime) {
        lifeView.startTimer(timerCountdownTime);
    }

    @Override
    public void showPurchase() {
        lifeView.stopTimer();
    }

    @Override
    public void showCategoryError() {
        AuthenticationActivity.start(this);
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so going back from the authentication screen does not return here.
        finishAffinity();
    }

    @Override
    public void showLifeError() {
        ProfileActivity.start(this);
    }

    @Override
    public void showNoLifeDialog() {
        StoreActivity.start(this);
    }

    @Override
    public void showThemeCategory(ThemeEntry theme, CategoryEntry category) {
        NoLifeActivity.start(this);
    }

    @Override
    public void showCategory(CategoryEntry category) {
        LeaderboardActivity.start(this, category);
    }

    @Override
    public void showCantStart() {
        showToast(R.string.view_loading_cant_start_game);
    }

    @Override
    public void showCategoryLocked() {
        showToast(R.string.view_loading_category_not_unlocked);
    }

    @Override
    public void showLifeInsufficient() {
        showToast(R.string.view_loading_current_life_insufficient);
    }

    // Private Methods
    // -----------------------------------------------------------

    private void showToast(@StringRes int resId) {
        Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    private void bindViews() {
        // Uses the application context to reach the app component and the shared
        // WebViewQuizPlayer, which the init check reads later.
        AppComponent appComponent = QuizApp.getAppComponent(getApplicationContext());
        this.quizPlayer = appComponent.getWebViewQuizPlayer();

        coinView = (LittleCoinView) findViewById(R.id.activity_loading_game_user_coins);
        levelView = (LittleUserLevelView) findViewById(R.id.activity_loading_game_user_level);
        lifeView = (LifeView) findViewById(R.id.activity_loading_game_user_life);

        // The coin, level and life views, the leaderboard button and the back and play buttons all
        // route to onClick, which throws for any id it has no case for.
        coinView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        lifeView.setOnClickListener(this);

        TextView bestScoreIntroView =
                (TextView) findViewById(R.id.activity_loading_best_score_title);
        FontUtils.setFont(bestScoreIntroView, "fonts/Roboto-Light.ttf");

        leaderboardButton = (TextView) findViewById(R.id.activity_loading_game_leaderboard);
        FontUtils.setFont(leaderboardButton, "fonts/Roboto-Bold.ttf");
        leaderboardButton.setOnClickListener(this);

        categoryCard = (CategoryCardView) findViewById(R.id.activity_loading_game_category_card);

        themeText = (TextView) findViewById(R.id.activity_loading_game_theme);
        FontUtils.setFont(themeText, "fonts/Roboto-Medium.ttf");

        categoryText = (TextView) findViewById(R.id.activity_loading_game_category);
        FontUtils.setFont(categoryText, "fonts/Cubano-Regular.otf");

        starProgress = (StarProgressView) findViewById(R.id.activity_loading_game_stars);

        progressBar = (ProgressBar) findViewById(R.id.view_loading_game_progress_bar);
        // SRC_ATOP keeps the spinner's shape and paints it white.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        TextView backButton = (TextView) findViewById(R.id.view_loading_game_back_btn);
        FontUtils.setFont(backButton, "fonts/Cubano-Regular.otf");
        backButton.setOnClickListener(this);

        playButton = findViewById(R.id.view_loading_game_play_btn);
        playButton.setOnClickListener(this);

        playButtonText = (TextView) findViewById(R.id.view_loading_game_play_btn_text);
        FontUtils.setFont(playButtonText, "fonts/Cubano-Regular.otf");

        freeTryText = (TextView) findViewById(R.id.view_loading_game_text_try_for_free);
        FontUtils.setFont(freeTryText, "fonts/Roboto-Medium.ttf");

        scoreText = (TextView) findViewById(R.id.activity_loading_game_score);
        FontUtils.setFont(scoreText, "fonts/Roboto-Bold.ttf");

        tutorialOverlay = findViewById(R.id.activity_loading_game_opaque_tutorial_view);
        // Kept as a stub so the hand is inflated only if showTutorialHand is ever called.
        tutorialStub =
                (ViewStubCompat) findViewById(R.id.view_loading_game_tuto_hand_view_stub);

        starsAndScoreContainer = findViewById(R.id.activity_loading_game_stars_and_score_container);

        // Elevation exists only from Lollipop on, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playButton.setElevation(
                    getResources().getDimension(R.dimen.default_elevation_2));
        }
    }

    private void applyBackgroundColors(int colorPrimary, int colorSecondary) {
        blobDrawable = AnimatedBlobGradientDrawable.create(this);
        // Both colors are darkened before use, the same way showScore darkens its text color.
        blobDrawable.setColors(new int[] {
                ColorUtils.darken(colorPrimary),
                ColorUtils.darken(colorSecondary),
        });

        // Set on the window instead of a view, and onStart and onStop start and stop its
        // animation.
        getWindow().setBackgroundDrawable(blobDrawable);
    }

    private void showTutorialHand() {
        // A stub can be inflated only once because it replaces itself in the layout, so the null
        // guard keeps later calls from inflating it again.
        if (tutorialHand == null) {
            tutorialHand = tutorialStub.inflate();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Set hand elevation above overlay
                tutorialHand.setElevation(
                        getResources().getDimension(R.dimen.default_elevation_2));
            }
        }
    }

    private Runnable createInitCheckRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Reads the state once. A value of 1 calls resetLoadingState, -1 calls retry, 2
                // registers a listener that waits for a later 1 or -1, and any other value does
                // nothing.
                int playerState = quizPlayer.getInitializationState();

                if (playerState == 1) {
                    presenter.resetLoadingState();
                } else if (playerState == -1) {
                    presenter.retry();
                } else if (playerState == 2) {
                    quizPlayer.setOnQuizPlayerInitializationStateChangeListener(
                            new OnQuizPlayerInitializationStateChangeListener() {
                                @Override
                                public void onInitializationStateChanged(QuizPlayer player,
                                        int initState) {
                                    // The listener removes itself before calling the presenter, so
                                    // it acts on one final state only. Other state values leave it
                                    // attached.
                                    if (initState == 1) {
                                        player.setOnQuizPlayerInitializationStateChangeListener(
                                                null);
                                        presenter.resetLoadingState();
                                    } else if (initState == -1) {
                                        player.setOnQuizPlayerInitializationStateChangeListener(
                                                null);
                                        presenter.retry();
                                    }
                                }
                            });
                }
            }
        };
    }
}
