/*
 * Dagger factory that builds a SoloMatchManager on demand. It stores the module and one Provider
 * per dependency. Each get() pulls one value from every provider and hands them to
 * MatchModule.provideSoloMatchManager in constructor order. Nothing is cached here: each get()
 * call returns a new manager, so reusing one instance depends on whoever calls get().
 */
package com.belberio.apps.quiztube.match;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.played.PlayedStore;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SoloMatchManagerFactory implements Factory<SoloMatchManager> {
  private final MatchModule module;

  private final Provider<LongStore> bestTimeProvider;

  private final Provider<AnalyticsEvents> matchHistoryProvider;

  private final Provider<RemoteConfig> questionSettingsProvider;

  private final Provider<PlayedStore> categoryStatsProvider;

  private final Provider<FeatureDiscovery> onboardingStateProvider;

  private final Provider<ValueStore> starLevelProvider;

  public SoloMatchManagerFactory(
      MatchModule module,
      Provider<LongStore> bestTimeProvider,
      Provider<AnalyticsEvents> matchHistoryProvider,
      Provider<RemoteConfig> questionSettingsProvider,
      Provider<PlayedStore> categoryStatsProvider,
      Provider<FeatureDiscovery> onboardingStateProvider,
      Provider<ValueStore> starLevelProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and causes a NullPointerException later, in get().
    assert module != null;
    this.module = module;
    assert bestTimeProvider != null;
    this.bestTimeProvider = bestTimeProvider;
    assert matchHistoryProvider != null;
    this.matchHistoryProvider = matchHistoryProvider;
    assert questionSettingsProvider != null;
    this.questionSettingsProvider = questionSettingsProvider;
    assert categoryStatsProvider != null;
    this.categoryStatsProvider = categoryStatsProvider;
    assert onboardingStateProvider != null;
    this.onboardingStateProvider = onboardingStateProvider;
    assert starLevelProvider != null;
    this.starLevelProvider = starLevelProvider;
  }

  @Override 
  public SoloMatchManager get() {  
    // Dagger's checkNotNull throws NullPointerException with this message if the module returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(
        module.provideSoloMatchManager(
            bestTimeProvider.get(),
            matchHistoryProvider.get(),
            questionSettingsProvider.get(),
            categoryStatsProvider.get(),
            onboardingStateProvider.get(),
            starLevelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only forwards to the constructor and returns the result typed as the
   * Factory interface.
   */
  public static Factory<SoloMatchManager> create(
      MatchModule module,
      Provider<LongStore> bestTimeProvider,
      Provider<AnalyticsEvents> matchHistoryProvider,
      Provider<RemoteConfig> questionSettingsProvider,
      Provider<PlayedStore> categoryStatsProvider,
      Provider<FeatureDiscovery> onboardingStateProvider,
      Provider<ValueStore> starLevelProvider) {  
    return new SoloMatchManagerFactory(
        module,
        bestTimeProvider,
        matchHistoryProvider,
        questionSettingsProvider,
        categoryStatsProvider,
        onboardingStateProvider,
        starLevelProvider);
  }
  
}
