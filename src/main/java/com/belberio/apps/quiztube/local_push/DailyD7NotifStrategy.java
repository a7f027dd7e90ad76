package com.belberio.apps.quiztube.local_push;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * GOAL
 * Strategy for the daily rewards D7 local push.
 *
 * USAGE
 * Decide whether or not a local push should be sent.
 * The class should also be notified when the push is displayed / clicked / dismissed.
 *
 */

public class DailyD7NotifStrategy {

    private AnalyticsEvents analytics;

    /**
     * Constructor.
     */
    DailyD7NotifStrategy(AnalyticsEvents analytics) {
        Preconditions.checkNotNull(analytics);
        this.analytics = analytics;
    }


    /** send rewards D7 **/
    public boolean canSendPush() {
        // Always returns true, so every call to scheduleDailyD7Notif replaces any pending D7 push.
        return true;
    }

    /**
     * Should be called when the push was displayed.
     */
    public void onDisplayed() {
        // Reached through the "DailyD7Notif" info string. D1, D3 and D7 share the notification id
        // NOTIF_TYPE_DAILY_REWARDS.
        analytics.dailyRewardsD7("display");
    }

    /**
     * Should be called when the push was clicked.
     */
    public void onClicked() {
        analytics.dailyRewardsD7("clicked");
    }

    /**
     * Should be called when the push was dismissed.
     */
    public void onDismissed() {
        analytics.dailyRewardsD7("dismissed");
    }

}
