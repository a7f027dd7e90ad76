/*
 * Dagger module that binds the SoloMatchManager interface to the package-private
 * SoloMatchManagerImpl and passes it its six store and settings dependencies. With @Singleton, a
 * component scoped for it reuses one manager, so every injection site sees the same current match.
 */
package com.belberio.apps.quiztube.match;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.played.PlayedStore;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Module Dagger which provide match dependencies
 */
@Module

public class MatchModule {

    @Provides
    @Singleton
    SoloMatchManager provideSoloMatchManager(LongStore bestTimeStore, AnalyticsEvents matchHistoryTracker, RemoteConfig questionSettings, PlayedStore categoryStats, FeatureDiscovery onboardingState, ValueStore starLevelProvider) {
        return new SoloMatchManagerImpl(bestTimeStore, matchHistoryTracker, questionSettings, categoryStats, onboardingState, starLevelProvider);
    }
}
