/*
 * Records a one-time activation flag in shared preferences and logs the Facebook app activation
 * event only when that flag is first written successfully. Later calls find the flag already set
 * and do nothing.
 */
package com.belberio.apps.quiztube.app;

import android.content.SharedPreferences;

import com.belberio.apps.quiztube.util.Preconditions;
import com.facebook.appevents.AppEventsLogger;

class AppActivator
{
    private static final String KEY_IS_ACTIVATED = "app_activator.key.KEY_IS_ACTIVATED";

    private final SharedPreferences preferences;
    private final AppEventsLogger analyticsLogger;

    AppActivator(SharedPreferences preferences,
            AppEventsLogger analyticsLogger)
    {
        Preconditions.checkNotNull(preferences);
        Preconditions.checkNotNull(analyticsLogger);

        this.preferences = preferences;
        this.analyticsLogger = analyticsLogger;
    }

    void activateIfNeeded()
    {
        // A missing key reads as false, so a fresh install takes the activation path.
        boolean isActivate = preferences.getBoolean(KEY_IS_ACTIVATED, false);

        if (!isActivate)
        {
            markActivated();
        }
    }

    private void markActivated()
    {
        boolean setActivatedSuccess = preferences.edit()
                .putBoolean(KEY_IS_ACTIVATED, true)
                .commit();

        // commit() writes synchronously and returns false on failure; then no event is logged, and
        // the next activateIfNeeded call tries again.
        if (setActivatedSuccess)
        {
            analyticsLogger.logEvent("fb_mobile_activate_app");
        }
    }
}
