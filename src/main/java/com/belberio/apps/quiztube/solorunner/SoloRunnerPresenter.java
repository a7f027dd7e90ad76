/*
 * Drives one solo quiz match. It turns QuizPlayer callbacks and user actions into calls on
 * SoloRunnerEngine and SoloRunnerView, tracked by an int state field. The host calls start() and
 * then startMatch(); the state chosen at construction decides whether startMatch waits for player
 * initialization, loads the first round, or resumes playback. A round prepares the video, shows
 * the question, animates in and plays. submitAnswer and evaluateAnswer then record the answer in
 * the engine. resetRound either moves to the next entry through nested fade and animation
 * callbacks, or shows the match result when no entry is left. pause() and resume() save and
 * restore the state around the pause dialog, and stop() pauses playback when running.
 */
package com.belberio.apps.quiztube.solorunner;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.bonus.Bonus;
import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.match.SoloMatch;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.quizplayer.OnQuizPlayerInitializationStateChangeListener;
import com.belberio.apps.quiztube.quizplayer.OnQuizPlayerPlaybackStateChangeListener;
import com.belberio.apps.quiztube.quizplayer.QuizPlayer;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the player's state listener in the constructor. It is the initialization listener
 * only while waiting in STATE_NOT_STARTED, and the coin balance listener between start() and
 * stop().
 */
class SoloRunnerPresenter implements CoinsRepository.BalanceListener, OnQuizPlayerInitializationStateChangeListener, OnQuizPlayerPlaybackStateChangeListener {
    private final SoloRunnerView view;
    private final QuizPlayer quizPlayer;
    private final SoloRunnerEngine model;
    private final CoinsRepository coins;
    private final FeatureDiscovery featureDiscovery;
    private final LevelTracker level;
    private final SoloMatchManager matchSession;
    private final AnalyticsEvents stats;
    /**
     * Only getColor is called on this monitor, in start(), to turn the theme's color values into
     * the ints passed to the view.
     */
    private final ConnectivityMonitor analytics;
    /**
     * Used only in finishMatch, where getProfile().getId() supplies the id the match result is
     * submitted under.
     */
    private final ProfileSession timer;
    private final GameRepository gameSession;

    /**
     * True between {@link #start()} and {@link #stop()}.
     */
    private boolean started;

    // Player not initialized yet / player initialized, first round not loaded yet
    static final int STATE_NOT_STARTED = -2;
    static final int STATE_LOADING = -1;

    /**
     * stop() has a case for every constant; startMatch() has none for STATE_PLAY, so calling it
     * while playing ends in its default branch and throws IllegalStateException.
     */
    static final int STATE_PLAY = 0;

    static final int STATE_WAIT_FOR_USER = 1;

    static final int STATE_PAUSE = 2;

    /**
     * pause() also uses this value as its marker, so while it is set a second pause() call does
     * nothing.
     */
    static final int STATE_NETWORK_ERROR = 4;

    static final int STATE_ANSWER = 5;

    static final int STATE_FRAGMENT_REPLACE =  6;

    static final int STATE_ANIMATE_IN = 7;

    static final int STATE_RETRY =  9;
    /**
     * Set when playback reports 201; startMatch and stop take no action in this state.
     */
    static final int STATE_NETWORK_ERROR_LEAVE =  10;


    /**
     * State saved by {@link #pause()} and restored by {@link #resume()}.
     */
    private int previousState;
    /**
     * Current step of the round; submitAnswer, evaluateAnswer and both bonus methods read it to
     * decide whether they may act.
     */
    private int state;
    /**
     * Last submitted answer, null until submitAnswer accepts one in the round and reset to null by
     * resetRound; evaluateAnswer treats null as no answer.
     */
    private String answer;
    private SuccessType successType = SuccessType.BAD;
    /**
     * Time passed in by submitAnswer; when no answer was given, -1 is recorded instead.
     */
    private long elapsedTime;

    /**
     * True once a question is shown until its choices are displayed.
     */
    private boolean awaitingStart;

    /**
     * Set when choices first appear and never cleared in this class, so after that question the
     * fifty-fifty check no longer waits for it.
     */
    private boolean questionStarted;

    public SoloRunnerPresenter(
            SoloRunnerView view,
            QuizPlayer quizPlayer,
            SoloRunnerEngine model,
            SoloMatchManager matchSession,
            CoinsRepository coins,
            FeatureDiscovery featureDiscovery,
            LevelTracker levelTracker,
            AnalyticsEvents stats,
            ConnectivityMonitor analytics,
            ProfileSession timer,
            GameRepository gameSession
    ) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(quizPlayer);
        Preconditions.checkNotNull(model);
        Preconditions.checkNotNull(coins);
        Preconditions.checkNotNull(featureDiscovery);
        Preconditions.checkNotNull(levelTracker);
        Preconditions.checkNotNull(matchSession);
        Preconditions.checkNotNull(stats);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(timer);
        Preconditions.checkNotNull(gameSession);

        this.view = view;
        this.quizPlayer = quizPlayer;
        this.model = model;
        this.matchSession = matchSession;
        this.coins = coins;
        this.featureDiscovery = featureDiscovery;
        this.level = levelTracker;
        this.stats = stats;
        this.analytics = analytics;
        this.timer = timer;
        this.gameSession = gameSession;
        this.started = false;

        // Set the initial state
        this.state = quizPlayer.getInitializationState() == 1 ? STATE_LOADING : STATE_NOT_STARTED;

        // Playback callbacks arrive from construction on, not only between start() and stop();
        // onPlaybackStateChanged never checks started.
        quizPlayer.setOnQuizPlayerStateChangeListener(this);
    }

    @Override
    public void onPlaybackStateChanged(int previousState, int playbackState) {
        if (playbackState == 7) {
            view.setPlaying(true, false);
        }

        // The first report of 1 in STATE_PLAY after showQuestion set awaitingStart reveals the
        // round's choices; later reports of 1 only reset the playing indicator.
        if (playbackState == 1 && state == STATE_PLAY) {
            view.setPlaying(false, false);
            if (awaitingStart) {
                awaitingStart = false;
                view.hideAnswer();
                if (!featureDiscovery.isInGameShown() && model.getRoundIndex() == 0) {
                    view.showLeaveDialog();
                }
                questionStarted = true;
                view.setChoices(model.getChoices());

                if (model.getRoundIndex() == 0 && !featureDiscovery.isInGameShown()) {
                    // For round 0 before the in-game discovery is shown, every wrong choice is
                    // passed on. For example, choices [A, B, C, D] with answer C gives [A, B, D];
                    // the copy leaves the engine's list untouched, and remove drops only the first
                    // equal entry.
                    List<String> choices = new ArrayList<>(model.getChoices());
                    choices.remove(model.getCurrentAnswer().getAnswer());
                    view.setSkippedAnswers(choices);
                }
            }
        }
        // Any value other than 1 hides the loading indicator before the specific codes below are
        // handled.
        if (playbackState == 1) {
            view.hideProgress();
        } else {
            view.hideLoading();

            if (playbackState == 201) {
                state = STATE_NETWORK_ERROR_LEAVE;
                view.showNetworkError();
            } else if (playbackState == 200) {
                view.setPlaying(false, true);
            } else if (playbackState == 100
                    || playbackState == 101 || playbackState == 150) {
                // The entry's video cannot be played: skip to the next entry
                QuizEntry entry = model.getCurrentQuizEntry();
                // Logged before prepareNextRound, so the ids reported are those of the failed
                // video.
                stats.videoLoadError(entry.getEntryId(), entry.getYtid());

                model.prepareNextRound(false);
                // With no unplayed entry left to replace it, the failed entry stays and the
                // match ends.
                if (model.getCurrentQuizEntry() == entry) {
                    showResult();
                    return;
                }
                // The replacement entry runs the same steps as startNextRound but skips the
                // animation and starts playback at once.
                playCurrentEntry();
                showQuestion();
                startPlayback();
                view.showQuestion(model.getNextHint());
            }
        }
    }

    @Override
    public void onInitializationStateChanged(QuizPlayer player, int initializationState) {
        if (initializationState == 1) {
            // Unregistered first, so a later report of 1 cannot start a second round.
            player.setOnQuizPlayerInitializationStateChangeListener(null);
            this.state = STATE_LOADING;

            // If initialization completes while stopped, only the state changes; the next
            // startMatch then sees STATE_LOADING and starts the round.
            if (started) startNextRound();
        }
    }

    @Override
    public void onBalanceChanged(long balance) {
        // Balance updates are animated here, while start() shows the initial balance without
        // animation.
        view.setTime(balance, true);
    }

    /**
     * Should be called to start the presenter, before {@link #startMatch()}.
     */
    void start() {
        long balance = coins.getBalance();
        view.setTime(balance, false);
        // Paired with removeBalanceListener in stop(), so each start() should be matched by one
        // stop().
        coins.addBalanceListener(this);

        SoloMatch match = matchSession.getCurrentMatch();
        ThemeEntry currentTheme = match.getTheme();

        int colorPrimary = analytics.getColor(currentTheme.getPrimaryColor());
        int colorPrimaryDark = analytics.getColor(currentTheme.getPrimaryColor());
        int colorAccent = analytics.getColor(currentTheme.getSecondaryColor());
        view.setThemeColors(colorPrimary, colorPrimaryDark, colorAccent);

        CategoryQuizzes category = match.getCategory();
        view.setCategoryName(category.getKey());
        view.setHint(model.getCurrentHint());
        view.setSuccessTypeStepList(model.getSuccessTypes());

        updateBonuses();

        view.setScore(model.getTotalScore(), false);
        view.setNumberOfRound(model.getQuestionsPerMatch());

        started = true;
    }

    /**
     * Starts or resumes the match. Must be called after {@link #start()}.
     */
    void startMatch() {
        if (!started) {
            throw new IllegalStateException("The presenter need to be execute method start before call startMatch");
        }

        switch (state) {
            case STATE_NOT_STARTED:
                // Player not ready: onInitializationStateChanged will start the first round once
                // it reports 1.
                quizPlayer.setOnQuizPlayerInitializationStateChangeListener(this);
                break;
            case STATE_LOADING:
                startNextRound();
                break;
            case STATE_WAIT_FOR_USER:
                startPlayback();
                break;
            case STATE_PAUSE:
                // State returns to STATE_PLAY before play2 so that the playback callbacks, which
                // check for STATE_PLAY, treat the video as running.
                state = STATE_PLAY;
                quizPlayer.play2();
                break;
            case STATE_NETWORK_ERROR:
            case STATE_FRAGMENT_REPLACE:
            case STATE_ANIMATE_IN:
            case STATE_RETRY:
            case STATE_NETWORK_ERROR_LEAVE:
                break;
            case STATE_ANSWER:
                // An answer submitted before stop() is evaluated now instead of being dropped.
                evaluateAnswer();
                break;
            default:
                throw new IllegalStateException("Starting in this current state is not handled. Found: " + state);
        }
    }

    /**
     * Should be called to stop the presenter. Pauses the playback if it is running.
     */
    void stop() {
        coins.removeBalanceListener(this);
        // Cleared before the switch, so any pending animation callback that reaches startPlayback
        // parks in STATE_PAUSE instead of playing.
        started = false;

        switch (state) {
            case STATE_LOADING:
                break;
            case STATE_NOT_STARTED:
                break;
            case STATE_PLAY:
                // Only STATE_PLAY becomes STATE_PAUSE, which startMatch resumes with play2;
                // STATE_ANSWER keeps its state so that startMatch evaluates the answer.
                state = STATE_PAUSE;
                quizPlayer.pause2();
                break;
            case STATE_PAUSE:
                break;
            case STATE_ANSWER:
                quizPlayer.pause2();
                break;
            case STATE_NETWORK_ERROR:
                break;
            case STATE_NETWORK_ERROR_LEAVE:
                break;
            case STATE_WAIT_FOR_USER:
                break;
            case STATE_FRAGMENT_REPLACE:
                break;
            case STATE_ANIMATE_IN:
                break;
            case STATE_RETRY:
                break;
            default:
                throw new IllegalStateException("Stopping in this current state is not handled. Found: " + state);
        }
    }

    void retry() {
        // Prepares the current entry again and plays from STATE_PLAY; the answer, successType and
        // elapsedTime from before are kept.
        this.quizPlayer.pause2();
        playCurrentEntry();
        this.state = STATE_PLAY;
        this.quizPlayer.playNext2();
    }

    void leaveQuiz(boolean isQuizSuccess) {
        quizPlayer.release();

        model.cancelMatch(!isQuizSuccess);
        quizPlayer.setOnQuizPlayerStateChangeListener(null);
    }

    void submitAnswer(String submittedAnswer, SuccessType submittedSuccessType, long elapsedTime) {
        // Ignored unless the presenter is started and in STATE_PLAY or STATE_RETRY. If
        // checkTypedAnswer rejects the text, the view shows BAD and the correct answer as a hint.
        // The stored successType still keeps the caller's value for evaluateAnswer.
        if ((state == STATE_PLAY || state == STATE_RETRY) && started) {
            this.state = STATE_ANSWER;
            this.answer = submittedAnswer;
            this.successType = submittedSuccessType;
            this.elapsedTime = elapsedTime;

            view.showAnswer(model.getRoundIndex(), submittedAnswer, !model.checkTypedAnswer(submittedAnswer) ? SuccessType.BAD : successType);
            if (!model.checkTypedAnswer(submittedAnswer)) {
                view.showHint(model.getCurrentAnswer().getAnswer());
            }
        }
    }

    void evaluateAnswer() {
        if ((state == STATE_PLAY || state == STATE_RETRY || state == STATE_ANSWER) && started) {
            state = STATE_WAIT_FOR_USER;
            quizPlayer.pause2();
            view.showEvaluating();

            // checkAnswer, not checkTypedAnswer, decides what is recorded, and it is called even
            // when answer is null.
            boolean correct = model.checkAnswer(answer);

            int round = model.getRoundIndex();

            // Before the in-game discovery is shown, each answer is also logged as an onboarding
            // step, with a null answer counted as wrong.
            if (!featureDiscovery.isInGameShown()) stats.onboardingAnswerQuestion(round, answer != null && correct);

            if (answer != null) {
                if (correct) {
                    view.showResult(round, elapsedTime, successType);

                    model.recordRound(answer, successType, elapsedTime);
                    nextRoundRewarded();
                } else {
                    view.showResult(round, elapsedTime, SuccessType.BAD);

                    model.recordRound(answer, SuccessType.BAD, elapsedTime);
                    nextRound();
                }
            } else {
                // The view gets -1 as the time, matching the -1 recorded below.
                view.showResult(round, -1, SuccessType.BAD);

                // No answer given: recorded as wrong, without elapsed time
                model.recordRound("", SuccessType.BAD, -1);
                nextRound();
            }
        }
    }

    void setAnswerEnabled(boolean enabled) {
        model.setEffectsMuted(enabled);
    }

    /**
     * Evaluates the answer, except for the first round while feature discovery is inactive.
     */
    void finishIfDone() {
        if (featureDiscovery.isInGameShown() || model.getRoundIndex() != 0) {
            evaluateAnswer();
        }
    }

    void maybeShowHint() {
        // Uses the same round-0 condition as onPlaybackStateChanged, and reveals the correct
        // answer as a hint.
        if (!featureDiscovery.isInGameShown() && model.getRoundIndex() == 0) {
            view.showHint(model.getCurrentAnswer().getAnswer());
        }
    }

    void showLoading() {
        view.setLoading(true);
    }

    boolean useFiftyFifty() {
        boolean used = false;
        // Because && binds tighter than ||, STATE_RETRY alone allows the bonus, while STATE_PLAY
        // also needs playback state 1 and a started question.
        boolean allowed = state == STATE_RETRY || state == STATE_PLAY && quizPlayer.getPlaybackState() == 1 && questionStarted;

        if (allowed) {
            List<String> hide = model.useFiftyFiftyBonus();
            // A null list from the engine leaves the options unchanged and only tells the user no
            // bonus is available.
            if (hide == null) {
                view.showNoBonus();
            } else {
                for (String answer : hide) {
                    view.hideOption(answer);
                }
                used = true;
                stats.useBonus("fifty-fifty");
                updateBonuses();
            }
        } else {
            view.showNotAllowed();
        }
        return used;
    }

    boolean useSkip() {
        boolean used = false;
        // Same precedence as in useFiftyFifty, but with no questionStarted check.
        boolean allowed = state == STATE_RETRY || state == STATE_PLAY && quizPlayer.getPlaybackState() == 1;

        if (allowed) {
            if (model.useSkipBonus()) {
                updateBonuses();
                used = true;
                stats.useBonus("skip");
                // No recordRound call is made here. Playback pauses, the engine advances, and
                // resetRound(true) fades out with a delay, or shows the result if no entry
                // remains.
                state = STATE_WAIT_FOR_USER;
                quizPlayer.pause2();
                model.prepareNextRound(true);
                resetRound(true);
            } else {
                view.showNoBonus();
            }
        } else {
            view.showNotAllowed();
        }
        return used;
    }

    /**
     * Pauses the game and keeps the current state for {@link #resume()}.
     */
    void pause() {
        if (state != STATE_NETWORK_ERROR) {
            // Saved only when not already paused, so a repeated pause() cannot overwrite it with
            // STATE_NETWORK_ERROR.
            previousState = state;
            state = STATE_NETWORK_ERROR;
            quizPlayer.pause2();
            // stop() runs after the state is set, so its switch takes the empty
            // STATE_NETWORK_ERROR branch; only the pause2 call above pauses playback.
            stop();
            view.showPauseDialog(model.isEffectsEnabled());
        }
    }

    /**
     * Resumes the game: restores a state from the saved one,
     * then calls {@link #start()} and {@link #startMatch()}.
     */
    void resume() {
        // STATE_RETRY and STATE_ANSWER are restored; a saved STATE_NOT_STARTED or STATE_LOADING
        // restarts from the player's initialization state. Any other saved state, including the
        // default 0 when pause() never ran, becomes STATE_PAUSE, which startMatch resumes with
        // play2().
        if (previousState == STATE_RETRY) {
            state = STATE_RETRY;
        } else if (previousState == STATE_ANSWER) {
            state = STATE_ANSWER;
        } else if (previousState == STATE_NOT_STARTED || previousState == STATE_LOADING) {
            state = quizPlayer.getInitializationState() == 1 ? STATE_LOADING : STATE_NOT_STARTED;
        } else {
            state = STATE_PAUSE;
        }
        start();
        startMatch();
    }

    void finishMatch() {
        stats.leaveGame();

        // Unlike showResult, this passes true to endMatch, then submits the result under the
        // profile's id.
        SoloMatchResult result = model.endMatch(true);

        gameSession.submitMatchResult(timer.getProfile().getId(), result);
        view.showFinalResult();
    }

    private void startNextRound() {
        playCurrentEntry();
        showQuestion();
        // STATE_ANIMATE_IN blocks answers and bonuses, since those require STATE_PLAY or
        // STATE_RETRY, until the animation callback calls startPlayback.
        state = STATE_ANIMATE_IN;
        // Wait to start playback on animation end
        view.animateOut(0, new Runnable() {
            @Override
            public void run() {
                startPlayback();
                view.showQuestion(model.getNextHint());
            }
        });
    }

    private void moveToNextRound(boolean delay) {
        playCurrentEntry();
        // Video preparation starts before the fade. The state passes through FRAGMENT_REPLACE,
        // then ANIMATE_IN, and only the inner callback reaches STATE_PLAY, or STATE_PAUSE if
        // stop() ran meanwhile.
        state = STATE_FRAGMENT_REPLACE;
        view.fadeOut(delay, new Runnable() {
            @Override
            public void run() {
                showQuestion();
                state = STATE_ANIMATE_IN;
                view.animateOut(model.getRoundIndex(), new Runnable() {
                    @Override
                    public void run() {
                        updateBonuses();
                        startPlayback();
                        view.showQuestion(model.getNextHint());
                    }
                });
            }
        });
    }

    /**
     * Prepares the video of the current entry.
     */
    private void playCurrentEntry() {
        QuizEntry currentEntry = model.getCurrentQuizEntry();
        // Requires a current entry: it is dereferenced without a check, and only resetRound tests
        // for null before moving on.
        quizPlayer.prepareVideo(currentEntry.getYtid(), model.getTimer());
    }

    /**
     * Show the current question and the choices to start the round.
     */
    private void showQuestion() {
        view.setPlaying(true, false);
        view.hideQuestion();
        view.setChoices(model.getChoices());
        view.setHint(model.getCurrentHint());
        view.setElapsed(model.getTimeToAnswer());

        // The next playback report of 1 in STATE_PLAY sees this flag, clears it, and reveals the
        // choices once.
        awaitingStart = true;
    }

    private void startPlayback() {
        // When stopped, nothing plays; STATE_PAUSE makes the next startMatch call play2.
        if (started) {
            state = STATE_PLAY;
            quizPlayer.playNext2();
        } else {
            state = STATE_PAUSE;
        }
    }

    private void showResult() {
        // Reached both at the normal end of the match and when a failed video cannot be replaced.
        featureDiscovery.markInGameShown();

        SoloMatchResult result = model.endMatch(false);
        view.showMatchResult(result);
    }

    private void updateBonuses() {
        List<Bonus> bonuses = model.getBonuses();
        List<String> usedBonuses = model.getUsedBonuses();

        int currentLevel = level.getLevel();

        for (Bonus bonus : bonuses) {
            String name = bonus.getName();
            // A bonus counts as bought when the level is at least getQuantity(). Enabled is true
            // when it is not bought, or when its item name is in the used list. Example: level 3
            // and quantity 5 give bought false, so enabled is true.
            boolean boughtBonuse = currentLevel >= bonus.getQuantity();
            boolean enabled = !boughtBonuse || "item-bonus-skip".equals(name) && usedBonuses.contains("item-bonus-skip")
                    || "item-bonus-fifty-fifty".equals(name) && usedBonuses.contains("item-bonus-fifty-fifty");
            boolean hasFreeBonus = bonus.hasFree();

            view.showBonusItem(bonus, boughtBonuse, enabled, hasFreeBonus);
        }
    }

    private void nextRound() {
        resetRound(false);
    }

    private void nextRoundRewarded() {
        view.setScore(model.getTotalScore(), true);
        resetRound(true);
    }

    private void resetRound(boolean withReward) {
        view.showHint(null);
        view.setLoading(false);

        // Per-round answer data is cleared first, so a later evaluateAnswer with no new submission
        // records no answer.
        answer = null;
        successType = SuccessType.BAD;
        elapsedTime = 0;

        QuizEntry currentEntry = model.getCurrentQuizEntry();
        // When the engine has no current entry left, the match result is shown instead of another
        // round.
        if (currentEntry == null) {
            showResult();
        } else {
            moveToNextRound(withReward);
        }
    }
}
