/*
 * Drives the solo match result screen. It submits the finished match to the game repository, then
 * walks the view through a numbered sequence of animations, one step at a time, as the view
 * reports each step done. Progress lives in currentScreenActionType (the step) and
 * screenActionState (running or finished): finishScreenAction posts advanceRunnable, which marks
 * the step finished and calls runScreenAction to pick the next one. Steps 1 to 6 replay the rounds
 * and the best score; a user tap commits the result and leads into steps 7 to 17, which show
 * stars, rewards and level-up. bindResult must run first, resume and pause bracket listener
 * registration, and ad callbacks feed the reward and retry paths.
 */
package com.belberio.apps.quiztube.match.result;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.belberio.apps.quiztube.ads.InterstitialAds;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.rating.RatingStrategy;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdListener;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.LinkedList;
import java.util.List;

/**
 * Registers the coins, level, lives and profile listeners in resume and removes them in pause;
 * level and coins are registered there only once bound. The rewarded-ad listener lives from
 * bindResult to release.
 */
class SoloMatchResultPresenter implements CoinsRepository.BalanceListener, LevelTracker.LevelListener, LifeManager.LifeListener, ProfileSession.ProfileListener, AdListener {

    private final SoloMatchResultView view;
    private final SoloMatchResult match;
    private final ThemeManager themeRepository;
    private final ThemeStore themeProvider;
    private final ProfileSession roundRepository;
    private final LifeManager lifeManager;
    private final LevelTracker levelManager;
    private final CoinsRepository coinManager;
    private final GameRepository gameEngine;
    private final ProfileManager quizTimer;
    private final ValueStore starManager;
    private final FeatureDiscovery featureDiscovery;
    private final AnalyticsEvents analytics;
    private final SoundPlayer soundPlayer;
    private final InterstitialAds adManager;
    private final AdManager screenState;
    private final android.os.Handler handler;
    private final ConnectivityMonitor connectivity;
    private final RatingStrategy ratingManager;
    private final ResultTracker tracker;
    // 1: retry, 2: claim reward; run again on resume, -1 once handled
    private int pendingAction;
    /**
     * Set when a rewarded ad completes while the screen is paused, so that resume claims the
     * doubled stars instead of the ad callback.
     */
    private boolean pendingResume;
    /**
     * Becomes true when step 6 finishes or the user taps next; from then on runScreenAction routes
     * to runScoreAnimation instead of advanceScreenState.
     */
    private boolean resultCommitted;
    // 1 while the current screen action runs, 2 once the view has finished it
    private int screenActionState;
    /**
     * Number of the current step, 1 to 17; every step that starts sets it and sets
     * screenActionState to 1 before asking the view to animate.
     */
    private int currentScreenActionType;
    /**
     * Category star progress before and after the match; multiplied by 5 and truncated, it gives
     * whole stars, so 0.45 means 2 stars.
     */
    private float startScore;
    private float endScore;
    /**
     * Category level read before the request; when it differs from endLevel, the level-up card and
     * the second star pass run.
     */
    private int startLevel;
    private int rewardCoins;
    /**
     * True when the user level returned by the server differs from the one read before the
     * request.
     */
    private boolean levelUp;
    private int endLevel;
    private ThemeEntry theme;
    private CategoryEntry category;
    /**
     * Set when step 2 finishes before the server has answered; onSuccess then clears it and
     * resumes the sequence.
     */
    private boolean waitingEndGame;
    private boolean endGameComputed;
    /**
     * User level progress read before the request and again when the server answers; both are
     * passed to the XP and level-up views.
     */
    private float progressStart;
    private float progressEnd;
    private int rewardStars;
    private int rewardLives;
    private int bonusStars;
    private int bonusCoins;
    private String gameSessionId;
    private boolean started;
    /**
     * Set by bindLevelAndBalance; until then, resume does not push level and balance changes to
     * the view.
     */
    private boolean listenersRegistered;
    /**
     * Set when the coins reward step starts; from then on resume redraws the draw progress.
     */
    private boolean starsBarRegistered;
    /**
     * Limits the draw popup in claimReward and retryAction to once per presenter.
     */
    private boolean themeCompleteShown;
    /**
     * Makes advanceLevel act on the first tap only.
     */
    private boolean nextRequested;
    /**
     * Posted by finishScreenAction rather than run inline, so the next step starts on a later
     * handler turn.
     */
    private final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            screenActionState = 2;
            runScreenAction(false);
        }
    };
    /**
     * Posted 500 ms after the level-up card opens: shows the category at its new level with stars
     * reset, so step 12 can fill from zero.
     */
    private final Runnable delayedScoreRunnable = new Runnable() {
        @Override
        public void run() {
            view.setCategory(category, theme, endLevel);
            view.resetStars();
        }
    };
    /**
     * Posted 500 ms after the level-up popup opens, in place of the direct bindLevelAndBalance
     * call that step 15 makes when there is no level-up.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            bindLevelAndBalance();
            view.setLoading(false);
        }
    };

    /**
     * Checks every dependency for null before storing it; theme, category and match results are
     * filled in later by bindResult and startEndGame.
     */
    SoloMatchResultPresenter(SoloMatchResultView view, SoloMatchResult match, ThemeManager themeRepository, ThemeStore themeProvider, ProfileSession roundRepository, LevelTracker levelManager, LifeManager lifeManager, CoinsRepository coinManager, RemoteConfig remoteConfig, GameRepository gameEngine, ProfileManager quizTimer, ValueStore starManager, FeatureDiscovery featureDiscovery, AnalyticsEvents analytics, RatingStrategy ratingManager, SoundPlayer soundPlayer, android.os.Handler handler, InterstitialAds adManager, ConnectivityMonitor connectivity, AdManager screenState, ResultTracker tracker) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(match);
        Preconditions.checkNotNull(themeRepository);
        Preconditions.checkNotNull(themeProvider);
        Preconditions.checkNotNull(roundRepository);
        Preconditions.checkNotNull(levelManager);
        Preconditions.checkNotNull(lifeManager);
        Preconditions.checkNotNull(coinManager);
        Preconditions.checkNotNull(remoteConfig);
        Preconditions.checkNotNull(gameEngine);
        Preconditions.checkNotNull(quizTimer);
        Preconditions.checkNotNull(starManager);
        Preconditions.checkNotNull(featureDiscovery);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(ratingManager);
        Preconditions.checkNotNull(soundPlayer);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(adManager);
        Preconditions.checkNotNull(connectivity);
        Preconditions.checkNotNull(screenState);
        Preconditions.checkNotNull(tracker);
        this.view = view;
        this.match = match;
        this.themeRepository = themeRepository;
        this.themeProvider = themeProvider;
        this.roundRepository = roundRepository;
        this.lifeManager = lifeManager;
        this.levelManager = levelManager;
        this.coinManager = coinManager;
        this.gameEngine = gameEngine;
        this.quizTimer = quizTimer;
        this.starManager = starManager;
        this.featureDiscovery = featureDiscovery;
        this.analytics = analytics;
        this.soundPlayer = soundPlayer;
        this.adManager = adManager;
        this.screenState = screenState;
        this.handler = handler;
        this.connectivity = connectivity;
        this.ratingManager = ratingManager;
        this.tracker = tracker;
        endGameComputed = false;
        listenersRegistered = false;
        starsBarRegistered = false;
    }

    @Override
    public void onBalanceChanged(long coins) {
        view.setCoins(coins, true);
    }

    @Override
    public void onLevelChanged(int level, float progress) {
        view.showUserLevel(level, levelManager.getXpRequired(), progress);
    }

    /**
     * Starts or hides the life timer first, then animates the lives count.
     */
    @Override
    public void onLifesChanged(int currentLives, int maxLives) {
        animateProgress(currentLives, maxLives);
        view.setLifes(currentLives, maxLives, true);
    }

    /**
     * Ignores the passed profile and rereads the session; a null session profile sends the user to
     * authentication.
     */
    @Override
    public void onProfileChanged(ProfileInfo profileInfo) {
        ProfileInfo profile = roundRepository.getProfile();
        if (profile == null) {
            view.openAuthentication();
        } else {
            view.setUserThumbnail(profile.getPictureUrl());
        }
    }

    @Override
    public void onAdReady(String adUnitId, String type) {
        view.setDoubleStarsState(false, true);
    }

    /**
     * While the screen is paused, the claim waits for resume through pendingResume.
     */
    @Override
    public void onAdCompleted(String adUnitId, String type) {
        if (started) {
            claimDoubleStars();
        } else {
            pendingResume = true;
        }
    }

    @Override
    public void onAdFailed(String adUnitId, String type) {
        view.setDoubleStarsState(true, false);
    }

    /**
     * Must run before resume and the step callbacks: it loads theme and category, which most later
     * methods dereference, opens step 1 and starts the server request. The loader stays up until
     * step 3 starts or the request fails.
     */
    void bindResult(AppCompatActivity activity) {
        tracker.track(activity, "RESULT-DOUBLE-STARS");
        screenState.addListener(this);
        theme = themeProvider.getThemeByName(match.getThemeId());
        int primaryColor = connectivity.getColor(theme.getPrimaryColor());
        int secondaryColor = connectivity.getColor(theme.getSecondaryColor());
        view.setCategoryColors(primaryColor, secondaryColor);
        category = themeProvider.getCategoryByName(match.getOriginalCategoryId());
        view.setCategoryName(category.getTitle());
        view.setCategory(category, theme, starManager.getInt(category.getKey()));
        view.showUserLevel(levelManager.getLevel(), levelManager.getXpRequired(), levelManager.getProgress());
        view.setCoins(coinManager.getBalance(), false);
        view.setDrawProgress(themeRepository.getStars(), themeRepository.getMaxCategories(), true);
        // Step 1 is running from the start; the view's first finishScreenAction(1) moves the
        // screen to step 2.
        currentScreenActionType = 1;
        screenActionState = 1;
        ratingManager.incrementLaunchCount();
        view.setLoading(true);
        logRoundStats();
        view.showLoader(true);
        startEndGame();
        if (lifeManager.getLifes() == 0) {
            featureDiscovery.scheduleOnboarding();
        }
    }

    /**
     * Marks the screen started, which finishScreenAction and onAdCompleted require. Without a
     * profile it only opens authentication and registers no listener.
     */
    void resume() {
        started = true;
        screenState.onResume();
        ProfileInfo profile = roundRepository.getProfile();
        if (profile == null) {
            view.openAuthentication();
        } else {
            if (pendingResume) {
                pendingResume = false;
                claimDoubleStars();
            }
            soundPlayer.startMusic();
            view.setUserThumbnail(profile.getPictureUrl());
            roundRepository.addListener(this);
            // Level and coins are pushed and listened to only after bindLevelAndBalance has run
            // once.
            if (listenersRegistered) {
                view.showUserLevel(levelManager.getLevel(), levelManager.getXpRequired(), levelManager.getProgress());
                levelManager.addListener(this);
                view.setCoins(coinManager.getBalance(), false);
                coinManager.addBalanceListener(this);
            }
            if (starsBarRegistered) {
                view.setDrawProgress(themeRepository.getStars(), themeRepository.getMaxCategories(), true);
            }
            int lifes = lifeManager.getLifes();
            int maxLives = lifeManager.getMaxLifes();
            view.setLifes(lifes, maxLives, false);
            lifeManager.addListener(this);
            animateProgress(lifes, maxLives);
            // Runs last, after the listeners are back, so a retry or replay that showed an
            // interstitial continues on return.
            runPendingAction();
        }
    }

    /**
     * Removes all three posted runnables, so a step finish or a 500 ms update that has not run yet
     * does not run.
     */
    void pause() {
        started = false;
        screenState.onPause();
        handler.removeCallbacks(advanceRunnable);
        handler.removeCallbacks(delayedScoreRunnable);
        handler.removeCallbacks(finishRunnable);
        view.stopLifeTimer();
        levelManager.removeListener(this);
        lifeManager.removeListener(this);
        coinManager.removeBalanceListener(this);
        roundRepository.removeListener(this);
    }

    void release() {
        adManager.destroy();
        screenState.removeListener(this);
        screenState.destroy();
    }

    /**
     * Takes the first matching case: a locked category with no remaining plays, a ready
     * interstitial, draw stars reached with the popup not yet shown, lives left, and otherwise the
     * no-life screen. When an interstitial is shown, pendingAction 2 makes resume call this again.
     */
    void claimReward() {
        UserCategoryEntry categoryEntry = themeRepository.getCategoryEntry(category.getKey());
        if (!categoryEntry.isUnlocked() && categoryEntry.getRemaining() <= 0) {
            view.openCategoryLocked(category, theme);
        } else if (adManager.isReady()) {
            pendingAction = 2;
            adManager.show();
        } else if (!themeCompleteShown && themeRepository.getStars() >= themeRepository.getMaxCategories()) {
            themeCompleteShown = true;
            view.openDrawPopup();
        } else if (lifeManager.getLifes() > 0) {
            analytics.clickReplay();
            view.openLoadingGame(theme, category);
        } else {
            view.openNoLife(theme, category);
        }
    }

    /**
     * Resubmits the match after a failed or skipped request, restoring the loading state that
     * showEndGameRetry cleared.
     */
    void showStarsBar() {
        view.setLoading(true);
        view.showRetry(false);
        view.showLoader(true);
        startEndGame();
    }

    void pauseTimer() {
        quizTimer.refreshProfile(true);
    }

    /**
     * The quiz entry's thumbnail is passed as the view's last argument.
     */
    void showRoundQuestion(SoloRound round) {
        QuizEntry entry = round.getQuizEntry();
        String ytid = entry.getYtid();
        view.showVideoChooser(ytid, entry.getArtist(), entry.getTitle(), entry.getThumbnail());
    }

    void onTimerShown() {
        view.openStore();
    }

    void onAdReady() {
        view.openProfile();
    }

    void onAdStarted() {
        view.openStore();
    }

    /**
     * The analytics event fires only during onboarding, that is, while the result has not been
     * marked shown.
     */
    void advanceLevel() {
        if (!nextRequested) {
            nextRequested = true;
            if (isNotLimited()) {
                analytics.onboardingRecapClickNext();
            }
            // byUser true commits the result, skipping any remaining step of 1 to 6, and starts
            // step 7.
            runScreenAction(true);
        }
    }

    /**
     * Same order as claimReward without the lock and lives checks: interstitial, then the one-time
     * draw popup, then home.
     */
    void retryAction() {
        if (adManager.isReady()) {
            pendingAction = 1;
            adManager.show();
        } else if (!themeCompleteShown && themeRepository.getStars() >= themeRepository.getMaxCategories()) {
            themeCompleteShown = true;
            view.openDrawPopup();
        } else {
            analytics.leaveGame();
            view.openHome();
        }
    }

    void showResultDetails() {
        view.openCertificate(category, theme, match.isNewRecord(), match.getScore());
    }

    void showNavigation() {
        soundPlayer.playEffect(8);
    }

    /**
     * Starts the rewarded ad only when the ad manager reports itself enabled and has an ad;
     * completion arrives in onAdCompleted.
     */
    void checkStars() {
        if (screenState.isEnabled() && screenState.hasAvailableAd()) {
            view.setDoubleStarsState(false, true);
            screenState.showAd();
        } else {
            view.setDoubleStarsState(false, false);
        }
    }

    void showTutorial() {
        soundPlayer.playEffect(10);
    }

    void showRewardPage() {
        soundPlayer.playEffect(11);
    }

    void showLevelUp() {
        soundPlayer.playEffect(12);
    }

    /**
     * Called by the view when the animation for screenActionType ends. A stale type only logs, and
     * finishing while no step is running throws. Finishing step 6 may also show the leaderboard
     * tutorial.
     */
    void finishScreenAction(int screenActionType) {
        if (!started) return;
        // For example, a late finish for step 3 while step 5 runs is logged and ignored.
        if (screenActionType < currentScreenActionType) {
            Log.w("SoloMatchResultPresente", "finishScreenAction: You have finished screenActionType (" + screenActionType + ") while the currentScreenActionType isn't the same : " + currentScreenActionType);
        } else if (this.screenActionState != 1) {
            throw new IllegalStateException("The current screenActionType isn't running : " + screenActionState);
        } else if (waitingEndGame && !endGameComputed) {
            throw new IllegalStateException("you cannot finish an action because waiting compute end game request!");
        } else {
            if (canUseLife() && screenActionType == 6) {
                view.showLeaderboardTutorial();
            }
            handler.post(advanceRunnable);
        }
    }

    /**
     * Resets pendingAction to -1 before rerunning, so the action runs once per resume unless the
     * rerun shows another interstitial and sets it again.
     */
    private void runPendingAction() {
        if (pendingAction == 2) {
            pendingAction = -1;
            claimReward();
        } else if (pendingAction == 1) {
            pendingAction = -1;
            retryAction();
        }
    }

    /**
     * True for a new record once the result onboarding is over and the leaderboard tutorial has
     * not yet been shown.
     */
    private boolean canUseLife() {
        return match.isNewRecord() && !isNotLimited() && !featureDiscovery.isLeaderboardShown();
    }

    /**
     * byUser is true only from advanceLevel; advanceRunnable and the server callback pass false.
     */
    private void runScreenAction(boolean byUser) {
        if (!resultCommitted && byUser) {
            resultCommitted = true;
            view.showFinalScore(match.getScore());
        }
        // The flag is tested again because the branch above may have just set it.
        if (!resultCommitted) {
            advanceScreenState();
        } else {
            runScoreAnimation(byUser);
        }
    }

    /**
     * Moves from a finished step to the next one of 1 to 6; while a step is still running (state
     * 1), nothing changes.
     */
    private void advanceScreenState() {
        if (currentScreenActionType == 1 && screenActionState == 2) {
            currentScreenActionType = 2;
            screenActionState = 1;
            view.animateGradientTransition();
        } else if (currentScreenActionType == 2 && screenActionState == 2) {
            if (endGameComputed) {
                currentScreenActionType = 3;
                screenActionState = 1;
                view.setLoading(false);
                view.showLoader(false);
                view.animateIntro();
            } else {
                waitingEndGame = true;
            }
        } else if (currentScreenActionType == 3 && screenActionState == 2) {
            currentScreenActionType = 4;
            screenActionState = 1;
            view.setRounds(match.getRounds());
        } else if (currentScreenActionType == 4 && screenActionState == 2) {
            currentScreenActionType = 5;
            boolean allCorrect = true;
            for (SoloRound round : match.getRounds()) {
                allCorrect &= round.isCorrect();
            }
            if (allCorrect) {
                screenActionState = 1;
                view.animatePerfect();
                return;
            }
        }
        if (currentScreenActionType == 5 && screenActionState == 2) {
            currentScreenActionType = 6;
            screenActionState = 1;
            if (match.isNewRecord()) {
                view.showNewBestScore();
            } else {
                view.showOldBestScore(themeRepository.getCategoryEntry(category.getKey()).getPlayTime());
            }
        }
        // Finishing step 6 only commits; nothing else runs until the user calls advanceLevel.
        if (currentScreenActionType == 6 && screenActionState == 2) {
            resultCommitted = true;
        }
    }

    /**
     * Handles steps 7 to 17 after the commit. Steps 10 to 13 run only when stars changed, 11 to 13
     * only when the category level changed, and 12 and 13 only when the new level has progress.
     */
    private void runScoreAnimation(boolean userCalled) {
        if (userCalled) {
            currentScreenActionType = 7;
            screenActionState = 1;
            if (levelUp || endLevel != startLevel) {
                view.setLoading(true);
            }
            view.showScoreScreen(isNotLimited());
        } else if (currentScreenActionType == 7 && screenActionState == 2 && startScore != endScore) {
            currentScreenActionType = 8;
            screenActionState = 1;
            view.animateStars(startScore, startLevel == endLevel ? endScore : 1.0f, true);
            soundPlayer.playEffect(9);
        } else if ((currentScreenActionType != 7 && currentScreenActionType != 8) || screenActionState != 2) {
            if (startScore != endScore) {
                if (currentScreenActionType == 9 && screenActionState == 2) {
                    LinkedList<Float> steps = buildScoreSteps(true);
                    // An empty list, for example 0.45 to 0.55 within one star (2 and 2 whole
                    // stars), skips step 10.
                    if (steps.size() != 0) {
                        currentScreenActionType = 10;
                        screenActionState = 1;
                        view.animateEarnedStars(steps, true);
                        return;
                    }
                }
                if (startLevel != endLevel) {
                    if (currentScreenActionType == 10 && screenActionState == 2) {
                        currentScreenActionType = 11;
                        screenActionState = 1;
                        view.openCardLevelUp(category, startLevel, endLevel);
                        handler.postDelayed(delayedScoreRunnable, 500);
                        return;
                    }
                    // With endScore 0 at the new level there is nothing to fill, so steps 12 and
                    // 13 are skipped.
                    if (endScore != 0) {
                        if (currentScreenActionType == 11 && screenActionState == 2) {
                            currentScreenActionType = 12;
                            screenActionState = 1;
                            view.animateStars(0, endScore, false);
                            return;
                        }
                        if (currentScreenActionType == 12 && screenActionState == 2) {
                            LinkedList<Float> steps = buildScoreSteps(false);
                            if (steps.size() != 0) {
                                currentScreenActionType = 13;
                                screenActionState = 1;
                                view.animateEarnedStars(steps, false);
                                return;
                            }
                        }
                    }
                }
            }
            // True for any running step or a finished step outside 9 to 13. A finished step in 9
            // to 13 whose next step was skipped goes to the else branch and opens step 14.
            if ((currentScreenActionType != 9 && currentScreenActionType != 10 && currentScreenActionType != 11 && currentScreenActionType != 12 && currentScreenActionType != 13) || screenActionState != 2) {
                if (currentScreenActionType == 14 && screenActionState == 2) {
                    currentScreenActionType = 15;
                    screenActionState = 1;
                    view.showXpReward(bonusStars, bonusCoins, progressEnd, levelUp);
                } else {
                    if (currentScreenActionType == 15 && screenActionState == 2) {
                        if (levelUp) {
                            currentScreenActionType = 16;
                            screenActionState = 1;
                            view.openLevelUp(progressStart, progressEnd, rewardCoins);
                            handler.postDelayed(finishRunnable, 500);
                            return;
                        }
                        // Without a level-up the counters are bound at once, and the same call may
                        // go on to step 17.
                        bindLevelAndBalance();
                        view.setLoading(false);
                    }
                    // The draw tutorial runs only during onboarding; otherwise step 15 or 16 is
                    // the last.
                    if ((currentScreenActionType == 15 || currentScreenActionType == 16) && screenActionState == 2 && isNotLimited()) {
                        currentScreenActionType = 17;
                        screenActionState = 1;
                        view.showDrawTutorial();
                    }
                }
            } else {
                starsBarRegistered = true;
                currentScreenActionType = 14;
                screenActionState = 1;
                view.showCoinsReward(rewardStars, rewardLives, coinManager.getBalance());
            }
        } else {
            // Step 9 follows a finished step 8, or a finished step 7 when the score did not
            // change. The draw bar is enabled only when whole stars were gained, the draw target
            // is not reached, the category level stayed the same and a rewarded ad can be shown.
            currentScreenActionType = 9;
            screenActionState = 1;
            // For example, startScore 0.3 and endScore 0.5 give (int) 1.5 = 1 and (int) 2.5 = 2,
            // so one star was gained.
            int startStars = (int) (startScore * 5);
            boolean starsGained = (int) (endScore * 5) - startStars > 0;
            boolean starsFull = themeRepository.getStars() >= themeRepository.getMaxCategories();
            boolean levelChanged = startLevel != endLevel;
            view.showDrawBar(starsGained && !starsFull && !levelChanged && this.screenState.isEnabled() && this.screenState.hasAvailableAd());
        }
    }

    /**
     * Returns the star thresholds (multiples of 0.2) crossed between start and end, in ascending
     * order. Within one category level the range is startScore to endScore; across a level change,
     * incrementing covers startScore to 1.0 and otherwise 0 to endScore. For example, 0.3 to 0.75
     * gives startStar 1, endStar 3 and the steps 0.4 and 0.6.
     */
    private LinkedList<Float> buildScoreSteps(boolean incrementing) {
        LinkedList<Float> steps = new LinkedList<>();
        float start;
        float end;
        if (startLevel == endLevel) {
            start = startScore;
            end = endScore;
        } else if (incrementing) {
            start = startScore;
            end = 1.0f;
        } else {
            start = 0;
            end = endScore;
        }
        int startStar = (int) (start * 5);
        int endStar = (int) (end * 5);
        int diff = endStar - startStar;
        if (diff > 0) {
            for (int i = startStar + 1; i <= 5; ++i) {
                float score = i / 5f;
                // The first threshold outside the range ends the list, since every later one is
                // larger.
                if (score > start && score <= end) {
                    steps.addLast(score);
                } else {
                    return steps;
                }
            }
        }
        return steps;
    }

    SoloRound getRound(int index) {
        return match.getRounds().get(index);
    }

    int getRoundCount() {
        return match.getRounds().size();
    }

    /**
     * Three outcomes: no free category slot, draw stars reached (which also ends onboarding), or
     * not enough stars.
     */
    void onExit() {
        if (!themeRepository.hasFreeCategorySlots()) {
            view.showAllDrawMessage();
        } else if (themeRepository.getStars() >= themeRepository.getMaxCategories()) {
            view.openDraw();
            if (isNotLimited()) {
                analytics.onboardingLaunchDraw();
                view.hideOpaqueTutorial();
            }
            featureDiscovery.markResultShown();
        } else {
            view.showNoDrawMessage();
        }
    }

    /**
     * True until the result onboarding is marked shown, by onExit or showResumePrompt.
     */
    private boolean isNotLimited() {
        return !featureDiscovery.isResultShown();
    }

    void showResumePrompt() {
        featureDiscovery.markResultShown();
    }

    /**
     * Once used, the leaderboard tutorial shown at step 6 is hidden and recorded as shown.
     */
    void onRewardProgressExit() {
        analytics.openLeaderboardFromResult();
        if (canUseLife()) {
            view.hideLeaderboardTutorial();
            featureDiscovery.markLeaderboardShown();
        }
        view.openLeaderboard(category);
    }

    /**
     * Shows the current level and coins without animation, then listens for changes; the flag lets
     * resume repeat this.
     */
    private void bindLevelAndBalance() {
        listenersRegistered = true;
        view.showUserLevel(levelManager.getLevel(), levelManager.getXpRequired(), levelManager.getProgress());
        levelManager.addListener(this);
        view.setCoins(coinManager.getBalance(), false);
        coinManager.addBalanceListener(this);
    }

    /**
     * Called with the current and maximum lives; the timer counts down to the next life only while
     * below the maximum.
     */
    private void animateProgress(int from, int to) {
        if (from < to) {
            long defaultDuration = lifeManager.getTimeUntilNextLife();
            view.setLifeTimerVisibility(true);
            view.startLifeTimer(defaultDuration);
        } else {
            view.setLifeTimerVisibility(false);
        }
    }

    /**
     * Needs at least one round. The long division truncates, so 7000 ms over 3 rounds reports
     * 2333.
     */
    private void logRoundStats() {
        List<SoloRound> rounds = match.getRounds();
        long timeSum = 0;
        int goodAnswerCount = 0;
        for (SoloRound round : rounds) {
            timeSum += round.getElapsedTime();
            goodAnswerCount += round.isCorrect() ? 1 : 0;
        }
        int totalRound = rounds.size();
        analytics.averageResponseTime(timeSum / totalRound);
        CategoryEntry category = themeProvider.getCategoryByName(match.getOriginalCategoryId());
        analytics.ratioGoodAnswer(category.getTitle(), (float) goodAnswerCount / (float) totalRound);
    }

    /**
     * Reads the category level, score and user progress before the request so that the results can
     * be compared. Without a profile it goes straight to the retry state. The callback stores the
     * rewards and sets endGameComputed, which step 3 waits for.
     */
    private void startEndGame() {
        final String originalCategoryId = match.getOriginalCategoryId();
        startLevel = starManager.getInt(originalCategoryId);
        startScore = starManager.getFloat(originalCategoryId);
        progressStart = levelManager.getProgress();
        final int startLevelOld = levelManager.getLevel();
        final ProfileInfo profile = roundRepository.getProfile();
        if (profile == null) {
            showEndGameRetry();
            return;
        }
        gameEngine.endMatch(profile.getId(), match, new GameRepository.MatchResultCallback() {
            @Override
            public void onSuccess(String sessionId, int stars, int lifes, int bonusStars, int bonusCoins, int level, float progress, int userLevel, int reward) {
                adManager.load();
                gameSessionId = sessionId;
                endLevel = level;
                endScore = progress;
                progressEnd = levelManager.getProgress();
                rewardCoins = reward;
                // Compares the user level returned with the one read before the request.
                levelUp = startLevelOld != userLevel;
                rewardStars = stars;
                rewardLives = lifes;
                SoloMatchResultPresenter.this.bonusStars = bonusStars;
                SoloMatchResultPresenter.this.bonusCoins = bonusCoins;
                analytics.score(theme.getName() + " - " + category.getTitle() + " - " + originalCategoryId, match.getScore());
                view.setStarsProgress(startScore);
                view.setDrawProgress(themeRepository.getStars(), themeRepository.getMaxCategories(), false);
                if (SoloMatchResultPresenter.this.levelUp) {
                    analytics.levelUp(levelManager.getLevel());
                }
                endGameComputed = true;
                // If step 2 has already finished, the sequence stalled, and it resumes here.
                if (waitingEndGame) {
                    waitingEndGame = false;
                    runScreenAction(false);
                }
            }

            @Override
            public void onError(int error) {
                showEndGameRetry();
            }
        });
    }

    private void showEndGameRetry() {
        view.setLoading(false);
        view.showLoader(false);
        view.showRetry(true);
    }

    /**
     * Puts the button into its (false, true) state, then claims the bonus for the gameSessionId
     * returned by endMatch. On success, the incrementing star steps replay as bonus stars; on
     * error, the button returns in its replay state with a hint. Without a profile nothing is
     * requested.
     */
    private void claimDoubleStars() {
        view.setDoubleStarsState(false, true);
        ProfileInfo profileInfo = roundRepository.getProfile();
        if (profileInfo != null) {
            gameEngine.claimReward(profileInfo.getId(), gameSessionId, new GameRepository.BonusCallback() {
                @Override
                public void onSuccess(int reward) {
                    view.setDoubleStarsState(false, false);
                    LinkedList<Float> steps = buildScoreSteps(true);
                    view.animateBonusStars(steps);
                }

                @Override
                public void onError() {
                    view.setDoubleStarsState(true, false);
                    view.showRetryHint();
                }
            });
        }
    }

    /**
     * Hook called once from bindResult with the activity and an experiment name.
     */
    interface ResultTracker {

        void track(AppCompatActivity activity, String experiment);
    }
}
