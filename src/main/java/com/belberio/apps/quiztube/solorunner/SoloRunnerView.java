package com.belberio.apps.quiztube.solorunner;

import com.belberio.apps.quiztube.bonus.Bonus;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;

import java.util.List;

/**
 * View driven by {@link SoloRunnerPresenter}.
 */
interface SoloRunnerView {
    /**
     * Called once from start(), with colors already converted for display.
     */
    void setThemeColors(int primaryColor, int secondaryColor, int accentColor);

    /**
     * @param currentRound
     * @param result       to be displayed
     */
    void showResult(int currentRound, long resultTime, SuccessType result);

    /**
     * Runs the round transition animation, then calls the runnable.
     *
     * @param currentRound            round shown by the animation
     * @param nextRoundActionRunnable to be called to continue the execution to the next round.
     */
    void animateOut(int currentRound, Runnable nextRoundActionRunnable);

    /**
     * Show the answer that has been submitted.
     * @param currentRound
     * @param answer    to be shown
     * @param successType
     */
    void showAnswer(int currentRound, String answer, SuccessType successType);

    void setElapsed(long elapsedTime);

    /**
     * animate is true only when the score changes after a correct answer.
     */
    void setScore(long score, boolean animate);

    void setPlaying(boolean playing, boolean animate);

    /**
     * boughtBonus is true once the player's level reaches the bonus quantity.
     */
    void showBonusItem(Bonus bonus, boolean boughtBonus, boolean enabled, boolean hasFreeBonus);

    void showMatchResult(SoloMatchResult result);

    void setChoices(List<String> choices);

    void showPauseDialog(boolean enabled);
    
    /**
     * The presenter continues only when the runnable is called. delay is true after a rewarded
     * answer or a skip.
     */
    void fadeOut(boolean delay, Runnable nextRoundRunnable);

    void hideQuestion();

    /**
     * Receives the coin balance. animate is false on start and true on balance changes.
     */
    void setTime(long time, boolean animate);

    /**
     * Give the view the opportunity to hide all options but the correct.
     *
     * @param skippedAnswers All options excluding correct.
     */
    void setSkippedAnswers(List<String> skippedAnswers);

    void setLoading(boolean loading);

    void hideAnswer();

    void showNetworkError();

    void hideOption(String answer);

    void showNoBonus();

    void setHint(String hint);

    void showNotAllowed();

    /**
     * Called to show a question.
     *
     * @param question text
     */
    void showQuestion(String question);

    void hideProgress();

    /**
     * A null hint is passed when a round resets, to clear it.
     */
    void showHint(String hint);

    void hideLoading();

    void showFinalResult();

    void showLeaveDialog();

    void showEvaluating();

    void setCategoryName(String categoryName);

    void setNumberOfRound(int roundCount);

    void setSuccessTypeStepList(List<SuccessType> successTypeList);
}
