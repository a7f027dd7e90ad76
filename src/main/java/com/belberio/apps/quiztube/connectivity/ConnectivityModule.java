/*
 * Supplies NetworkStatus and WifiOnlyPreferences, each built from the QuizApp application context;
 * the two generated connectivity factories call these methods.
 */
package com.belberio.apps.quiztube.connectivity;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Singleton;

public class ConnectivityModule {
    @Singleton
    NetworkStatus provideNetworkStatus(QuizApp app) {
        return new NetworkStatus(app.getApplicationContext());
    }

    @Singleton
    WifiOnlyPreferences provideWifiPreferences(QuizApp app) {
        return new WifiOnlyPreferences(app.getApplicationContext());
    }
}
