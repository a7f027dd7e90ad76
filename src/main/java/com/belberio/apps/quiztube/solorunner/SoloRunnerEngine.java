package com.belberio.apps.quiztube.solorunner;

import android.util.Log;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.bonus.Bonus;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.match.SoloMatch;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.questions.QuizAnswerEntry;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.solorunner.bonus.FiftyFiftyBonus;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Engine use by {@link SoloRunnerPresenter} during a solo match.<br>
 * It stores all data associate user action during a match.
 */
class SoloRunnerEngine {

    private static final String LOG_TAG = "SoloRunnerEngine";

    private final SoloMatchManager soloMatchManager;
    private final SoloMatch soloMatch;
    private final Map<String, String> hints;
    private final AnalyticsEvents analytics;
    private final SoundPlayer soundPlayer;
    private final RemoteConfig remoteConfig;
    private final CoinsRepository coins;
    private final GameRepository game;
    private final FeatureDiscovery featureDiscovery;
    private final List<Bonus> bonuses;

    /**
     * {@link Random} used to pick timer on each questions.
     */
    private Random random;
    private List<String> choices;
    private List<String> usedBonuses;
    private int timer;
    private int roundIndex = 0;

    /**
     * Construct and initialize SoloRunnerEngine.
     */
    SoloRunnerEngine(SoloMatchManager matchManager, Map<String, String> hints,
                     AnalyticsEvents analytics, SoundPlayer soundPlayer,
                     RemoteConfig remoteConfig, CoinsRepository coins,
                     ProfileSession profileSession, GameRepository game,
                     FeatureDiscovery featureDiscovery, List<Bonus> bonuses) {

        Preconditions.checkNotNull(matchManager);
        Preconditions.checkNotNull(hints);
        Preconditions.checkNotNull(remoteConfig);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(soundPlayer);
        Preconditions.checkNotNull(profileSession);
        Preconditions.checkNotNull(coins);
        Preconditions.checkNotNull(game);
        Preconditions.checkNotNull(featureDiscovery);

        this.soloMatchManager = matchManager;
        this.soloMatch = matchManager.getCurrentMatch();
        this.hints = hints;
        this.analytics = analytics;
        this.soundPlayer = soundPlayer;
        this.remoteConfig = remoteConfig;
        this.coins = coins;
        this.game = game;
        this.featureDiscovery = featureDiscovery;

        // Not null-checked. getBonuses tolerates null, but findBonus and both bonus methods read
        // the list directly.
        this.bonuses = bonuses;

        // Seeded with the current time, so timer picks differ between matches.
        random = new Random(System.currentTimeMillis());

        roundIndex = 0;
        roundIndex = 0;
        usedBonuses = new ArrayList<>();

        // Both calls need the current match to have an answer and a quiz entry with at least one
        // timer, or construction throws.
        prepareChoices();

        pickTimer();
    }

    /**
     * Return the current hint.
     *
     * @return hint
     */
    String getCurrentHint() {
        QuizAnswerEntry answer = soloMatch.getCurrentAnswer();
        // With no current answer, the lookup uses the key "no hint". The result is null unless the
        // map holds that key.
        return hints.get(answer != null ? answer.getAnswerType() : "no hint");
    }

    /**
     * Get the next hint.
     *
     * @return hint
     */
    String getNextHint() {
        QuizAnswerEntry answer = soloMatch.getNextAnswer();
        return hints.get(answer != null ? answer.getAnswerType() : "no hint");
    }

    /**
     * Called when the user choose the answer.
     * This method compares value of {@code choice} with the correct
     * answer and plays a success or failure sound.
     *
     * @param choice Choice the user has made.
     * @return {@code true} if the user is right otherwise {@code false}
     */
    boolean checkAnswer(String choice) {
        if (getCurrentQuizEntry() == null) {
            throw new IllegalStateException("There are no current quiz entry to answerClicked.");
        }

        // Exact, case-sensitive match, unlike checkTypedAnswer. Throws NullPointerException if
        // there is an entry but no current answer.
        boolean isCorrect = choice != null && getCurrentAnswer().getAnswer().equals(choice);

        // A null choice plays the failure sound.
        if (choice != null) {
            if (isCorrect) {
                // Sound 3 plays for a correct choice and 2 for any other choice.
                soundPlayer.playEffect(3);
            } else {
                soundPlayer.playEffect(2);
            }
        } else {
            soundPlayer.playEffect(2);
        }

        return isCorrect;
    }

    /**
     * Called when the user typed the answer.
     * This method compares the value of {@code typed}
     * to the correct answer
     *
     * @param typed the answer typed by the user.
     * @return {@code true} if the user is right otherwise {@code false}
     */
    boolean checkTypedAnswer(String typed) {
        Preconditions.checkNotNull(typed);

        QuizAnswerEntry currentAnswer = soloMatch.getCurrentAnswer();
        if (currentAnswer == null) {
            throw new IllegalStateException("There are no current quiz answer to answerClicked.");
        }

        // Case is ignored here, so "Abc" matches "abc".
        return currentAnswer.getAnswer().equalsIgnoreCase(typed);
    }

    /**
     * Return the list of choices.
     *
     * @return {@link List}&lt;{@link String}&gt;
     */
    List<String> getChoices() {
        return choices;
    }

    /**
     * Record round in current match.
     *
     * @param userAnswer    Answer chosen by user during round.
     * @param type          Success type in relation of time to answer
     * @param timeToAnswer millisecond elapsed to answer current quiz question
     */
    void recordRound(String userAnswer, SuccessType type, long timeToAnswer) {
        // Copies are recorded because both lists are cleared or replaced just below.
        soloMatch.recordRound(userAnswer, type, timeToAnswer, new ArrayList<>(usedBonuses),
                new ArrayList<>(choices), timer);

        // Set up new round
        choices = null;
        // Reset only after recording. When the match has no next answer, choices stays null and
        // the timer stays 0.
        usedBonuses.clear();
        timer = 0;
        roundIndex += 1;

        if (soloMatch.getCurrentAnswer() != null) {
            prepareChoices();
        }

        if (soloMatch.getCurrentQuizEntry() != null) {
            pickTimer();
        }
    }

    /**
     * Load next quiz entry.
     *
     * @param keepBonus If {@code false}, reset all bonus used
     */
    void prepareNextRound(boolean keepBonus) {
        // Unlike recordRound, this keeps roundIndex unchanged and can keep the bonuses used so
        // far.
        soloMatchManager.replaceCurrentQuestion(soloMatch.getCategory().getId());

        if (!keepBonus) {
            usedBonuses.clear();
        }
        choices = null;
        timer = 0;

        if (soloMatch.getCurrentAnswer() != null) {
            prepareChoices();
        }

        if (soloMatch.getCurrentQuizEntry() != null) {
            pickTimer();
        }
    }

    //region GETTER

    QuizEntry getCurrentQuizEntry() {
        return soloMatch.getCurrentQuizEntry();
    }

    QuizAnswerEntry getCurrentAnswer() {
        return soloMatch.getCurrentAnswer();
    }

    //endregion GETTER

    /**
     * Simple getter for the current total score.
     */
    long getTotalScore() {
        return soloMatch.getTotalScore();
    }

    /**
     * Simple getter for round index
     *
     * @return The index of current round
     */
    int getRoundIndex() {
        return roundIndex;
    }

    /**
     * End the current match.
     *
     * @return {@link SoloMatchResult} of current match.
     */
    SoloMatchResult endMatch(boolean completed) {
        return soloMatchManager.endMatch(completed);
    }

    /**
     * Cancel current match if requested and a match is in progress.
     *
     * @param cancel True to cancel the current match
     */
    void cancelMatch(boolean cancel) {
        if (cancel) {
            if (soloMatchManager.hasCurrentMatch()) {
                soloMatchManager.endMatch(false);
            }
        }
    }

    /**
     * @return time to answer.
     */
    int getTimeToAnswer() {
        return remoteConfig.getTimeToAnswer();
    }

    /**
     * Return all success type which will be used to display associate result to answer.
     *
     * @return {@link List} of {@link SuccessType}
     */
    List<SuccessType> getSuccessTypes() {
        return remoteConfig.getSuccessTypes();
    }

    /**
     * Enable or disable effects. A sound is played when effects are enabled.
     *
     * @param enabled set if effects should be enabled
     */
    void setEffectsMuted(boolean enabled) {
        // true unmutes effects and then plays sound 3. false only mutes.
        soundPlayer.setEffectsMuted(!enabled);

        if (enabled) {
            soundPlayer.playEffect(3);
        }
    }

    /**
     * @return {@code true} if effect are unmuted.
     */
    boolean isEffectsEnabled() {
        return !soundPlayer.isEffectsMuted();
    }

    /**
     * Find in {@link #bonuses} a bonus by id.
     *
     * @param identifier Name of bonus to find in {@link #bonuses} list
     * @return Bonus found
     * @throws java.lang.IllegalArgumentException if there are no bonus based on id given
     */
    Bonus findBonus(String identifier) {
        int index = 0;
        Bonus bonus;
        // Linear search, and the first bonus with an equal name wins. Throws
        // IllegalArgumentException if none matches.
        while (index < bonuses.size()) {
            bonus = bonuses.get(index);
            if (bonus.getName().equals(identifier)) {
                return bonus;
            }

            index += 1;
        }

        throw new IllegalArgumentException("Bonus does not exist with id " + identifier);
    }

    //region BONUS

    /**
     * Use a 'Skip' bonus to skip the current question.
     * A free bonus is consumed first, otherwise the bonus is purchased with coins.
     *
     * @return {@code true} if the bonus was used, {@code false} if there are not enough coins.
     */
    boolean useSkipBonus() {
        Bonus bonus = findBonus("item-bonus-skip");

        // A free bonus is used before coins. The balance is only checked when no free bonus is
        // left.
        boolean hasFreeBonus = bonus.hasFree();
        if (!hasFreeBonus && coins.getBalance() < bonus.getPrice()) {
            return false;
        }

        if (hasFreeBonus) {
            bonus.consumeFree();
        } else {
            // Purchase failures reach onProgress and are only logged. The bonus is recorded below
            // without waiting for the callback.
            coins.purchaseItem("item-bonus-skip", game.getMatchId(),
                    roundIndex, new CoinsRepository.TransactionCallback() {
                        @Override
                        public void onProgress(int status) {
                            Log.e(LOG_TAG, "The purchase of skip bonus has failed with reason : " + status);
                        }

                        @Override
                        public void onComplete() {
                            // nothing to do here
                        }
                    });
        }

        // Recorded and sound 4 played whether the bonus was free or bought.
        usedBonuses.add("item-bonus-skip");
        soundPlayer.playEffect(4);
        return true;
    }

    /**
     * Use the 'fifty-fifty' bonus to reduce the current choices.
     * A free bonus is consumed first, otherwise the bonus is purchased with coins.
     *
     * @return the list of wrong answers given to the bonus. Null if there was not enough coins to let the
     * player use the bonus.
     */
    List<String> useFiftyFiftyBonus() {
        Bonus bonus = findBonus("item-bonus-fifty-fifty");

        List<String> result;
        boolean hasFreeBonus = bonus.hasFree();
        if (!hasFreeBonus && coins.getBalance() < bonus.getPrice()) {
            result = null;
        } else {
            if (hasFreeBonus) {
                bonus.consumeFree();
            } else {
                coins.purchaseItem("item-bonus-fifty-fifty", game.getMatchId(),
                        roundIndex, new CoinsRepository.TransactionCallback() {
                            @Override
                            public void onProgress(int status) {
                                Log.e(LOG_TAG, "The purchase of 50/50 bonus has failed with reason : " + status);
                            }

                            @Override
                            public void onComplete() {
                                // nothing to do here
                            }
                        });
            }
            // The wrong answers are the current choices minus the correct one. remove drops only
            // the first equal entry. For example, [A, B, C, D] with C correct gives [A, B, D].
            result = new ArrayList<>(choices);
            result.remove(soloMatch.getCurrentAnswer().getAnswer());
            // findBonus must return a FiftyFiftyBonus for this name, or the cast throws
            // ClassCastException. choices is replaced by the reduced set.
            choices = ((FiftyFiftyBonus) bonus).pickTwoAnswers(result, soloMatch.getCurrentAnswer().getAnswer());
            usedBonuses.add("item-bonus-fifty-fifty");
            soundPlayer.playEffect(4);
        }
        return result;
    }

    /**
     * @return The list of all bonus used in this round.
     */
    List<String> getUsedBonuses() {
        // A copy, so callers cannot change the recorded bonuses.
        return new ArrayList<>(usedBonuses);
    }

    /**
     * Return all available bonus at starting game.
     *
     * @return All bonus
     */
    List<Bonus> getBonuses() {
        // A copy, or an empty list when no bonuses were given.
        return bonuses == null ? Collections.emptyList() : new ArrayList<>(bonuses);
    }

    //endregion BONUS

    /**
     * Current timer for question.
     *
     * @return Return stored timer for current question
     */
    int getTimer() {
        return timer;
    }

    public int getQuestionsPerMatch() {
        return remoteConfig.getQuestionsPerMatch();
    }


    //region PRIVATE
    //_____________________________________________________________________________________________
    //
    // INTERNAL STUFF
    //_____________________________________________________________________________________________


    /**
     * Pick a time to answer for the current question.
     */
    private void pickTimer() {
        List<Integer> timers = getCurrentQuizEntry().getTimers();

        // Uniform pick. An empty timer list makes nextInt throw IllegalArgumentException.
        timer = timers.get(random.nextInt(timers.size()));
    }

    /**
     * Prepare answers from {@link #getCurrentAnswer()} by shuffling the other
     * answers and keeping at most three of them, then adding the correct answer.
     *
     * <p>Until the feature is discovered, the first round puts the correct answer
     * at a fixed position; otherwise the choices are shuffled again.
     */
    private void prepareChoices() {
        QuizAnswerEntry answer = getCurrentAnswer();
        // Keeps at most three wrong answers, so there are at most four choices once the correct
        // one is added.
        choices = answer.getOtherAnswers();
        Collections.shuffle(choices);
        if (choices.size() > 3) {
            choices = choices.subList(0, 3);
        }

        // On the first round, until the feature is discovered, the correct answer is always third.
        // This needs at least two wrong answers, or add throws IndexOutOfBoundsException. For
        // example, [Y, W, Z] becomes [Y, W, C, Z].
        if (!featureDiscovery.isInGameShown() && roundIndex == 0) {
            choices.add(2, answer.getAnswer());
        } else {
            choices.add(answer.getAnswer());
            Collections.shuffle(choices);
        }
    }
    //endregion PRIVATE
}
