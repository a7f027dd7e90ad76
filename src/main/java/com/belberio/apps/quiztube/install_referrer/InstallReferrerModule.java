/*
 * Builds the install-referrer storage: opens a private SharedPreferences file, wraps it in
 * ReferrerPreferences for JSON persistence, and returns a UrlReferrerStorage that parses raw
 * referrer strings into key-value maps.
 */
package com.belberio.apps.quiztube.install_referrer;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Singleton;

public class InstallReferrerModule
{
    @Singleton
    InstallReferrerStorage provideStorage( final QuizApp app )
    {
        final SharedPreferences preferences;
        preferences = app.getSharedPreferences( "install-referrer-storage.SharedPreferences", Context.MODE_PRIVATE );
        final ReferrerPreferences referrerPreferences = new ReferrerPreferences( preferences );
        return new UrlReferrerStorage( referrerPreferences );
    }
}
