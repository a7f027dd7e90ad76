package com.belberio.apps.quiztube.quizplayer;

/**
 * Interface definition for a callback to be invoked when the playback state of a {@link QuizPlayer} changes.
 */
public interface OnQuizPlayerPlaybackStateChangeListener {

    /**
     * Callback called when the playback state of a {@link QuizPlayer} is changed.
     *
     * @param from the previous state
     * @param to   the new state
     */
    void onPlaybackStateChanged(@QuizPlayer.PlaybackState int from, @QuizPlayer.PlaybackState int to);

}
