/*
 * Creates a ThemeViewPresenter by pulling one value from each of fifteen providers and passing
 * them to ThemeViewModule.providePresenter. The constructor only stores the module and providers,
 * so no dependency is fetched until get() runs. Each get() asks every provider again and builds a
 * new presenter; ThemeViewComponentImpl wraps this factory in DoubleCheck, so there it is asked
 * only once. A null presenter from the module becomes a NullPointerException carrying the message
 * given in get().
 */
package com.belberio.apps.quiztube.theme_view;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.connectivity.WifiOnlyPreferences;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeViewPresenter_Factory implements Factory<ThemeViewPresenter> {
  /**
   * Builds the presenter through providePresenter; the view is not read from it directly here but
   * comes through viewProvider.
   */
  private final ThemeViewModule module;

  private final Provider<ThemeViewView> viewProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeStore> themeRepositoryProvider;

  private final Provider<LongStore> longStoreProvider;

  private final Provider<ValueStore> valueStoreProvider;

  private final Provider<CoinsRepository> coinsRepositoryProvider;

  private final Provider<ProfileSession> profileSessionProvider;

  private final Provider<LevelTracker> levelTrackerProvider;

  private final Provider<LifeManager> lifeManagerProvider;

  private final Provider<WifiOnlyPreferences> wifiOnlyPreferencesProvider;

  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<AnalyticsEvents> analyticsEventsProvider;

  /**
   * This parameter order is the order in which the component passes providers and in which get()
   * hands values to providePresenter; it differs from the presenter constructor's order, which
   * providePresenter rearranges.
   */
  public ThemeViewPresenter_Factory(
      ThemeViewModule module,
      Provider<ThemeViewView> viewProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeStore> themeRepositoryProvider,
      Provider<LongStore> longStoreProvider,
      Provider<ValueStore> valueStoreProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<WifiOnlyPreferences> wifiOnlyPreferencesProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider) {
    // These asserts check for null only when JVM assertions are enabled; otherwise a null provider
    // is stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert themeRepositoryProvider != null;
    this.themeRepositoryProvider = themeRepositoryProvider;
    assert longStoreProvider != null;
    this.longStoreProvider = longStoreProvider;
    assert valueStoreProvider != null;
    this.valueStoreProvider = valueStoreProvider;
    assert coinsRepositoryProvider != null;
    this.coinsRepositoryProvider = coinsRepositoryProvider;
    assert profileSessionProvider != null;
    this.profileSessionProvider = profileSessionProvider;
    assert levelTrackerProvider != null;
    this.levelTrackerProvider = levelTrackerProvider;
    assert lifeManagerProvider != null;
    this.lifeManagerProvider = lifeManagerProvider;
    assert wifiOnlyPreferencesProvider != null;
    this.wifiOnlyPreferencesProvider = wifiOnlyPreferencesProvider;
    assert networkStatusProvider != null;
    this.networkStatusProvider = networkStatusProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert soundPlayerProvider != null;
    this.soundPlayerProvider = soundPlayerProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert analyticsEventsProvider != null;
    this.analyticsEventsProvider = analyticsEventsProvider;
  }

  @Override
  public ThemeViewPresenter get() {
    // Providers are called in parameter order, so the AppComponent lookups behind them happen view
    // first and analytics last, and the first null lookup stops construction.
    return Preconditions.checkNotNull(
        module.providePresenter(
            viewProvider.get(),
            themeManagerProvider.get(),
            themeRepositoryProvider.get(),
            longStoreProvider.get(),
            valueStoreProvider.get(),
            coinsRepositoryProvider.get(),
            profileSessionProvider.get(),
            levelTrackerProvider.get(),
            lifeManagerProvider.get(),
            wifiOnlyPreferencesProvider.get(),
            networkStatusProvider.get(),
            profileManagerProvider.get(),
            soundPlayerProvider.get(),
            featureDiscoveryProvider.get(),
            analyticsEventsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by ThemeViewComponentImpl; it forwards to the constructor and adds no
   * checks beyond the constructor's asserts.
   */
  public static Factory<ThemeViewPresenter> create(
      ThemeViewModule module,
      Provider<ThemeViewView> viewProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeStore> themeRepositoryProvider,
      Provider<LongStore> longStoreProvider,
      Provider<ValueStore> valueStoreProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<WifiOnlyPreferences> wifiOnlyPreferencesProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider) {
    return new ThemeViewPresenter_Factory(
        module,
        viewProvider,
        themeManagerProvider,
        themeRepositoryProvider,
        longStoreProvider,
        valueStoreProvider,
        coinsRepositoryProvider,
        profileSessionProvider,
        levelTrackerProvider,
        lifeManagerProvider,
        wifiOnlyPreferencesProvider,
        networkStatusProvider,
        profileManagerProvider,
        soundPlayerProvider,
        featureDiscoveryProvider,
        analyticsEventsProvider);
  }
}
