package com.belberio.apps.quiztube.quizplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Quiz Player used to play audio.
 */
public interface QuizPlayer {

    /**
     * Marker for initialization state ints. It is kept in source only and lists no values, so it
     * adds no runtime check and any int compiles. WebViewQuizPlayer uses 1 for initialized, 2 for
     * initializing and -1 for error.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface InitializationState {
    }

    /**
     * Retrieves the state of the player for initialization.
     *
     * @return the state of the player for initialization.
     */
    @InitializationState
    int getInitializationState();

    /**
     * Sets the listener that should be called when the initialization state of this player changes.
     *
     * @param listener the OnQuizPlayerInitializationStateChangeListener instance to call when the initialization
     *                 state of this player changes or <code>null</code> to remove the current listener
     */
    void setOnQuizPlayerInitializationStateChangeListener(final OnQuizPlayerInitializationStateChangeListener listener);

    /**
     * Source-only marker for playback state ints, like the one above. The accepted codes are
     * whatever the implementation validates; anything else compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlaybackState {
    }

    /**
     * Retrieves the state of the player for playback.
     *
     * @return the state of the player for playback.
     */
    @PlaybackState
    int getPlaybackState();

    /**
     * Sets the listener that should be called when the playback state of this player changes.
     *
     * @param listener the OnQuizPlayerPlaybackStateChangeListener instance to call when the playback
     *                 state of this player changes or <code>null</code> to remove the current listener
     */
    void setOnQuizPlayerStateChangeListener(final OnQuizPlayerPlaybackStateChangeListener listener);

    /**
     * Prepares the specified video to be played from a specific time.
     *
     * @param videoId      the id of the video to play
     * @param startTimeMs the time offset from the start of the video
     */
    void prepareVideo(String videoId, long startTimeMs);

    /**
     * Starts playing the prepared video.
     */
    void play2();

    /**
     * Skip to the next track.
     */
    void playNext2();

    /**
     * Pause the current audio track.
     */
    void pause2();

    /**
     * Releases the player.
     */
    void release();
}
