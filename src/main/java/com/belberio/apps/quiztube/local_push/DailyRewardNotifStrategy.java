package com.belberio.apps.quiztube.local_push;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * GOAL
 * Strategy for the daily rewards local push.
 *
 * USAGE
 * Decide whether or not a local push should be sent.
 * The class should also be notified when the push is displayed / clicked / dismissed.
 *
 */

public class DailyRewardNotifStrategy {

    private AnalyticsEvents analytics;

    /**
     * Constructor.
     */
    DailyRewardNotifStrategy(AnalyticsEvents analytics) {
        Preconditions.checkNotNull(analytics);
        this.analytics = analytics;
    }


    /** send rewards D1 **/
    public boolean canSendPush() {
        // Always returns true, so scheduleDailyRewardNotif schedules the push every time it is
        // called, after cancelling the pending one.
        return true;
    }

    /**
     * Should be called when the push was displayed.
     */
    public void onDisplayed() {
        // Events are logged under the D1 name, reached through the "dailyD1Notif" info string.
        analytics.dailyRewardsD1("display");
    }

    /**
     * Should be called when the push was clicked.
     */
    public void onClicked() {
        analytics.dailyRewardsD1("clicked");
    }

    /**
     * Should be called when the push was dismissed.
     */
    public void onDismissed() {
        analytics.dailyRewardsD1("dismissed");
    }


    /**
     * Should be called when user logs out of the app.
     */
    public void reset() {
    }
}
