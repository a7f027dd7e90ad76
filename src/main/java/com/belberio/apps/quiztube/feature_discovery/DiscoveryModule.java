/*
 * Supplies the singleton FeatureDiscovery, a PreferencesOnboardingManager backed by its own
 * private SharedPreferences file, so resetAll() clearing that file touches no other settings.
 */
package com.belberio.apps.quiztube.feature_discovery;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Singleton;

public class DiscoveryModule {

    @Singleton
    FeatureDiscovery provideDiscoveryManager(QuizApp app) {
        final SharedPreferences discoveryPreferences
                = app.getSharedPreferences("OnboardingDiscoveryPreferences", Context.MODE_PRIVATE);
        return new PreferencesOnboardingManager(discoveryPreferences);
    }
}
