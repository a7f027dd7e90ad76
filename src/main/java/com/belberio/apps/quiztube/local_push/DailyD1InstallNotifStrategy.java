package com.belberio.apps.quiztube.local_push;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * GOAL.
 *     Strategy for the day after install local push.
 *
 * USAGE.
 *     Decide whether or not a local push should be sent.
 *     The class should also be notified when the push is displayed / clicked / dismissed.
 *
 */

public class DailyD1InstallNotifStrategy {

    private ProfileSession userStats;

    private AnalyticsEvents analytics;

    /**
     * Constructor.
     */
    DailyD1InstallNotifStrategy(ProfileSession userStats, AnalyticsEvents analytics) {
        Preconditions.checkNotNull(userStats);
        Preconditions.checkNotNull(analytics);
        this.userStats = userStats;
        this.analytics = analytics;
    }


    /**
     * @return true if the user download the app and did never play
     */
    public boolean hasNoPlays() {
        // A sync state of exactly 0 is treated as never having played. Any other value suppresses
        // the install push.
        return userStats.getSyncState() == 0;
    }


    /**
     * Should be called when the push was displayed.
     */
    public void onDisplayed() {
        // Logged as playlistsD1 because this push is posted with NOTIF_TYPE_PLAYLIST.
        analytics.playlistsD1("display");
    }

    /**
     * Should be called when the push was clicked.
     */
    public void onClicked() {
        analytics.playlistsD1("clicked");
    }

    /**
     * Should be called when the push was dismissed.
     */
    public void onDismissed() {
        analytics.playlistsD1("dismissed");
    }

}
