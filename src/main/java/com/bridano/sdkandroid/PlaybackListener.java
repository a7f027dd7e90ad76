package com.bridano.sdkandroid;

/**
 * Implement this interface to be notified of events in the lifecycle of
 * video playback.
 */
public interface PlaybackListener {
    /**
     * percent is how much of the stream is buffered.
     */
    void onBufferingUpdate(int percent);

    void onPlaybackStateChanged(boolean isPlaying);

    void onPlaybackError();

    /**
     * Gives the position in milliseconds at which playback started.
     */
    void onPlaybackStartedAt(int positionMs);

    void onPlaybackPaused();

    /**
     * Indicates the current progress of the video in milliseconds.
     *
     * @param progress The current position of playback within the video stream,
     * measured in milliseconds.
     */
    void onProgress(int progress);

    void onUserCancel();
}
