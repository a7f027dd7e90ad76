/*
 * Keeps the rating-popup counters in SharedPreferences and decides from them whether the popup
 * should show. recordOpen and incrementLaunchCount advance the counters, while recordDismissal and
 * markAsRated react to the user's choices. shouldShowRating reads them all. Every write goes
 * through apply, which updates memory at once and writes to disk asynchronously.
 */
package com.belberio.apps.quiztube.rating;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Apply a rating strategy based on the value persist into shared preferences.</p>
 * <p>The strategy consider displaying the rating popup if the app was not rated yet and :
 *  <ul>
 *      <li>The session counter reached 4.
 *      <li>The app was opened on at least 2 different days.
 *      <li>The launch counter reached 4.
 *      <li>The popup was dismissed less than 3 times.
 *  </ul>
 * </p>
 */
class SharedPreferencesRatingStrategy implements RatingStrategy
{
    /**
     * KEY_1 holds a boolean set by markAsRated. KEY_2, KEY_3, KEY_4 and KEY_6 hold integer
     * counters. KEY_5 holds the last open date as yyyy-MM-dd. KEY_7 holds an integer that is
     * compared with 10010700.
     */
    private static final String KEY_1 = "SharedPreferencesRatingStrategy.Key.KEY_1";
    private static final String KEY_2 = "SharedPreferencesRatingStrategy.Key.KEY_2";
    private static final String KEY_3 = "SharedPreferencesRatingStrategy.Key.KEY_3";
    private static final String KEY_4 = "SharedPreferencesRatingStrategy.Key.KEY_4";
    private static final String KEY_5 = "SharedPreferencesRatingStrategy.Key.KEY_5";
    private static final String KEY_6 = "SharedPreferencesRatingStrategy.Key.KEY_6";
	private static final String KEY_7 = "SharedPreferencesRatingStrategy.Key.KEY_7";

    private SharedPreferences preferences;

    SharedPreferencesRatingStrategy(SharedPreferences preferences)
    {
        checkNotNull(preferences);
        this.preferences = preferences;
    }

    @Override
    public boolean shouldShowRating()
    {
        // Once the KEY_1 flag is true, no counter matters. For example, session 4, days 2,
        // launches 5 and dismissals 2 return true; a third dismissal makes the result false.
        boolean alreadyDisplayed = preferences.getBoolean(KEY_1, false);
        if (!alreadyDisplayed)
        {
            int sessionCount = preferences.getInt(KEY_2, 0);
            int dayCount = preferences.getInt(KEY_3, 0);
            int launchCount = preferences.getInt(KEY_4, 0);
            int dismissCount = preferences.getInt(KEY_6, 0);
            return sessionCount >= 4 && dayCount >= 2 && launchCount >= 4 && dismissCount < 3;
        }
        else return false;
    }

    @Override
    public void markAsRated()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_1, true);
        editor.apply();
    }

    @Override
    public void recordDismissal()
    {
        // Besides counting the dismissal, this drops the session counter to 0, so four more opens
        // are needed before the popup qualifies again.
        int dismissCount = preferences.getInt(KEY_6, 0) + 1;
        preferences.edit()
                .putInt(KEY_6, dismissCount)
                .putInt(KEY_2, 0)
                .apply();
    }

    @Override
    public void incrementLaunchCount()
    {
        int launchCount = preferences.getInt(KEY_4, 0) + 1;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_4, launchCount);
        editor.apply();
    }

    @Override
    public void recordOpen()
    {
        int sessionCount = preferences.getInt(KEY_2, 0);
        // The session count cycles from 1 to 4: 3 becomes 4, but 4 wraps to 1, so shouldShowRating
        // sees 4 only until the next open.
        if (sessionCount >= 4) sessionCount = 1;
        else sessionCount += 1;

        // A missing date defaults to today, so the first open adds no day. An open on a date that
        // differs from the stored one adds 1, for example taking the count from 1 to 2.
        int dayCount = preferences.getInt(KEY_3, 1);
        String currentDateString = todayString();
        String previousDateString = preferences.getString(KEY_5, currentDateString);
        if (!previousDateString.equals(currentDateString)) dayCount += 1;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_2, sessionCount)
                .putString(KEY_5, currentDateString)
                .putInt(KEY_3, dayCount)
                .apply();

		// reset popup displays for the new version
		int version = preferences.getInt(KEY_7, -1);
		// A missing KEY_7 reads as -1, so the first run also takes this branch. The reset entries
		// are written by the final apply on the same editor.
		if (version < 10010700)
		{
			editor.putInt(KEY_7, 10010700);
			editor.putInt(KEY_6, 0);
			editor.putInt(KEY_4, 0);
		}

        editor.apply();
    }

    private String todayString()
    {
        // Built with the default locale on each call; only its equality with the stored string is
        // tested.
        return (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
    }


}
