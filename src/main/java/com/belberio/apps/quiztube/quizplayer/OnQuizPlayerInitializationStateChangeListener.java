package com.belberio.apps.quiztube.quizplayer;

/**
 * Interface definition for a callback to be invoked when the initialization state of a {@link QuizPlayer} changes.
 */
public interface OnQuizPlayerInitializationStateChangeListener {

    /**
     * Callback called when the initialization state of a {@link QuizPlayer} is changed.
     *
     * @param player               the {@link QuizPlayer} whose initialization state changed
     * @param initializationState the new initialization state
     */
    void onInitializationStateChanged(final QuizPlayer player, @QuizPlayer.InitializationState final int initializationState);
}
