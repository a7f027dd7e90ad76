package com.belberio.apps.quiztube.connectivity;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.util.Preconditions;

/**
 * This class is intended to retrieve the user preferences regarding wifi only
 */
public class WifiOnlyPreferences {
    private final SharedPreferences preferences;

    /**
     * Create a preferences instance (constructor is package private) so the {@link WifiOnlyPreferences}
     * cannot be retrieved without the dedicated dagger module ({@link ConnectivityModule})
     * @param appContext the application context, cannot be null
     */
    WifiOnlyPreferences(Context appContext) {
        Preconditions.checkNotNull(appContext);
        // Code that writes PLAY_ONLY_WIFI must use this same file name and key.
        preferences = appContext.getSharedPreferences("ConnectivitySharedPreferences.Preferences", Context.MODE_PRIVATE);
    }

    /**
     * Check in preferences if the user want to play only on wifi
     * @return {@code true} if the user want to play only on wifi
     */
    public boolean isPlayOnlyWifi() {
        // Defaults to false when never set, so play is allowed on any network until the user opts
        // in.
        return preferences.getBoolean("ConnectivitySharedPreferences.Keys.PLAY_ONLY_WIFI", false);
    }
}
