package com.belberio.apps.quiztube.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Reads who the player is on this device: the Facebook id that the authenticator stored, and the
 * device's country.
 */
public final class UserIdReader {

    private UserIdReader() {
    }

    /** The Facebook id of the signed-in player, or null for a guest. */
    public static String readUserId(Context context) {
        return context.getSharedPreferences("FirebaseAuthenticator", 0)
                .getString("FirebaseAuthenticator.KEY_3", null);
    }

    /** The country of the device's locale, such as "FR". */
    public static String getCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }
}
