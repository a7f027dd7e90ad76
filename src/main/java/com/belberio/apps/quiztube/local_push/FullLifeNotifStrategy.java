package com.belberio.apps.quiztube.local_push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.Calendar;

/**
 * GOAL
 * Strategy for the Full Life local push.
 *
 * USAGE
 * Decide whether or not a local push should be sent.
 * It will refuse to send more then 100 push per day.
 * The class should also be notified when the push is displayed / clicked / dismissed.
 *
 */

public class FullLifeNotifStrategy {
    /** Max number of notifications to be sent in a given day */
    private static final int MAX_PUSH_PER_DAY = 100;

    private final AnalyticsEvents analytics;

    /** Local storage for internal properties. */
    private final SharedPreferences prefs;

    /** The day during which the last push happened. */
    private Calendar lastPushDay;

    /** The number of pushes done during the last push day. */
    private int pushCountToday = 0;

    /**
     * Constructor.
     */
    FullLifeNotifStrategy(Context context, AnalyticsEvents analytics) {
        Preconditions.checkNotNull(analytics);
        this.analytics = analytics;

        // This private file belongs to this class alone, and clearPrefs wipes all of it.
        prefs = context.getSharedPreferences(sharedPrefFileName, Context.MODE_PRIVATE);

        lastPushDay = Calendar.getInstance();
        // With nothing stored this defaults to now, so a first run counts as the same day with a
        // count of 0.
        lastPushDay.setTimeInMillis(prefs.getLong(sharedPrefLastDayOfPushKey, System.currentTimeMillis()));

        // get correct state to know that today is the last day between two restart
        Calendar today = nowCalendar();
        // A stored count is restored only when it belongs to today. Otherwise the stale day is
        // reset to zero and written back.
        if(isSameDay(lastPushDay, today)) {
            pushCountToday = prefs.getInt(sharedPrefNumberOfPushForTheDayKey, 0);
        } else {
            pushCountToday = 0;
            savePushState();
        }
    }

    /** if we did less then MAX_PUSH_PER_DAY pushes today */
    public boolean canSendPush() {
        Calendar today = nowCalendar();
        if(isSameDay(lastPushDay, today)) {
            // The limit counts displayed pushes, because only onDisplayed increments the count.
            // Scheduling a push never does.
            if(pushCountToday >= MAX_PUSH_PER_DAY) {
                return false;
            }
        } else {
            // We are not the same day, we can allow a push if needed
            // just need to reset the state for save consistency
            lastPushDay = today;
            pushCountToday = 0;
            savePushState();
        }

        return true;
    }

    /**
     * Method to call when the push is displayed.
     */
    public void onDisplayed() {
        Calendar today = nowCalendar();
        // A display on a new day starts the count at 1 instead of adding to the previous day's
        // count.
        if(isSameDay(lastPushDay, today)) {
            pushCountToday++;
        } else {
            lastPushDay = today;
            pushCountToday = 1;
        }

        savePushState();
        analytics.fullLife("display");
    }

    /**
     * Method to call then the push is clicked.
     */
    public void onClicked() {
        analytics.fullLife("clicked");
    }

    /**
     * Method to call then the push is dismissed.
     */
    public void onDismissed() {
        analytics.fullLife("dismissed");
    }

    /**
     * Method to call when the user is signing out.
     */
    public void clearPrefs() {
        // Only the stored values are cleared. lastPushDay and pushCountToday in memory keep their
        // values.
        prefs.edit().clear().apply();
    }




    //-----------------------------------------------------
    // Internal
    //-----------------------------------------------------

    @SuppressLint("ApplySharedPref")
    private void savePushState() {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(sharedPrefLastDayOfPushKey, lastPushDay.getTimeInMillis());
        prefsEditor.putInt(sharedPrefNumberOfPushForTheDayKey, pushCountToday);
        // commit writes synchronously, so the count is on disk before the caller goes on. The lint
        // suppression covers this choice.
        prefsEditor.commit();
    }

    private Calendar nowCalendar() {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        return today;
    }

    private boolean isSameDay(Calendar lastPushDay, Calendar today) {
        // Compares calendar days in the default time zone. Example: Dec 31 23:59 and Jan 1 00:01
        // differ in year, so the count resets.
        return lastPushDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                && lastPushDay.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }


    private static final String sharedPrefFileName =
            "FullLifeNotificationStrategy.sharedPrefFileName";
    private static final String sharedPrefLastDayOfPushKey =
            "FullLifeNotificationStrategy.data.LAST_DAY_OF_PUSH_KEY";
    private static final String sharedPrefNumberOfPushForTheDayKey =
            "FullLifeNotificationStrategy.data.NUMBER_OF_PUSH_FOR_THE_DAY";
}
