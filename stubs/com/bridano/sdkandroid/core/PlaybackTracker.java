// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
package com.bridano.sdkandroid.core;

public class PlaybackTracker {

    private static final PlaybackTracker INSTANCE = new PlaybackTracker();

    public static PlaybackTracker getInstance() {
        return INSTANCE;
    }

    /** The playback time would go to the ad server's tracking, which can't be had. */
    public void markPlaybackStarted() {
    }
}
