/*
 * Dagger factory for GameRepository that keeps one Provider for each parameter of
 * GameModule.provideGameRepository. Each get() pulls a value from every provider, calls the module
 * method with those values and rejects a null result. Nothing is stored between calls, so every
 * get() builds a fresh repository through the module. The static create method only forwards its
 * arguments to the constructor.
 */
package com.belberio.apps.quiztube.game;

import javax.inject.Provider;

import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GameModule_ProvideGameRepositoryFactory implements Factory<GameRepository> {
  /**
   * The module whose provideGameRepository method constructs the repository; this factory adds no
   * logic of its own beyond the null check.
   */
  private final GameModule module;
  private final Provider<ProfileSession> profileSessionProvider;
  private final Provider<CoinManager> coinManagerProvider;
  private final Provider<LifeManager> lifeManagerProvider;
  /**
   * Its ThemeManager arrives in the module as the parameter categoryInfoTracker.
   */
  private final Provider<ThemeManager> themeManagerProvider;
  private final Provider<LevelTracker> levelTrackerProvider;
  private final Provider<ValueStore> valueStoreProvider;
  /**
   * Its LongStore arrives in the module as the parameter viewPagerSharedPreference.
   */
  private final Provider<LongStore> longStoreProvider;
  private final Provider<GiftsStore> giftsStoreProvider;
  private final Provider<FeatureDiscovery> featureDiscoveryProvider;
  /**
   * Its ThreadExecutor arrives in the module as the parameter mainThreadExecutor.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;
  /**
   * Supplies the GameApi passed to the module as gameApi.
   */
  private final Provider<GameApi> gameApiProvider;
  private final Provider<EventTracker> eventTrackerProvider;
  /**
   * Supplies the GameStatsStore passed to the module as statsStore, the second-to-last argument.
   */
  private final Provider<GameStatsStore> gameStatsStoreProvider;
  /**
   * Supplies the NetworkStatus passed as the module's final argument.
   */
  private final Provider<NetworkStatus> networkStatusProvider;

  /**
   * Parameter order matches both the field order and the module method's signature, which keeps
   * the three lists easy to compare when a dependency is added or removed.
   */
  public GameModule_ProvideGameRepositoryFactory(
      GameModule module,
      Provider<ProfileSession> profileSessionProvider,
      Provider<CoinManager> coinManagerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<ValueStore> valueStoreProvider,
      Provider<LongStore> longStoreProvider,
      Provider<GiftsStore> giftsStoreProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<GameApi> gameApiProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<GameStatsStore> gameStatsStoreProvider,
      Provider<NetworkStatus> networkStatusProvider) {  
    // These assert statements run only when assertions are enabled; otherwise a null provider is
    // stored without complaint and fails with a NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert profileSessionProvider != null;
    this.profileSessionProvider = profileSessionProvider;
    assert coinManagerProvider != null;
    this.coinManagerProvider = coinManagerProvider;
    assert lifeManagerProvider != null;
    this.lifeManagerProvider = lifeManagerProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert levelTrackerProvider != null;
    this.levelTrackerProvider = levelTrackerProvider;
    assert valueStoreProvider != null;
    this.valueStoreProvider = valueStoreProvider;
    assert longStoreProvider != null;
    this.longStoreProvider = longStoreProvider;
    assert giftsStoreProvider != null;
    this.giftsStoreProvider = giftsStoreProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert gameApiProvider != null;
    this.gameApiProvider = gameApiProvider;
    assert eventTrackerProvider != null;
    this.eventTrackerProvider = eventTrackerProvider;
    assert gameStatsStoreProvider != null;
    this.gameStatsStoreProvider = gameStatsStoreProvider;
    assert networkStatusProvider != null;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public GameRepository get() {  
    // Providers are queried in provideGameRepository's parameter order, one get() each, so the
    // module receives a value per dependency for this call alone. Dagger's checkNotNull throws a
    // NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideGameRepository(
            profileSessionProvider.get(),
            coinManagerProvider.get(),
            lifeManagerProvider.get(),
            themeManagerProvider.get(),
            levelTrackerProvider.get(),
            valueStoreProvider.get(),
            longStoreProvider.get(),
            giftsStoreProvider.get(),
            featureDiscoveryProvider.get(),
            threadExecutorProvider.get(),
            gameApiProvider.get(),
            eventTrackerProvider.get(),
            gameStatsStoreProvider.get(),
            networkStatusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments in the same order as the constructor and adds no caching or scoping,
   * so this factory on its own yields a new repository on each get().
   */
  public static Factory<GameRepository> create(
      GameModule module,
      Provider<ProfileSession> profileSessionProvider,
      Provider<CoinManager> coinManagerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<ValueStore> valueStoreProvider,
      Provider<LongStore> longStoreProvider,
      Provider<GiftsStore> giftsStoreProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<GameApi> gameApiProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<GameStatsStore> gameStatsStoreProvider,
      Provider<NetworkStatus> networkStatusProvider) {  
    return new GameModule_ProvideGameRepositoryFactory(
        module,
        profileSessionProvider,
        coinManagerProvider,
        lifeManagerProvider,
        themeManagerProvider,
        levelTrackerProvider,
        valueStoreProvider,
        longStoreProvider,
        giftsStoreProvider,
        featureDiscoveryProvider,
        threadExecutorProvider,
        gameApiProvider,
        eventTrackerProvider,
        gameStatsStoreProvider,
        networkStatusProvider);
  }
}
