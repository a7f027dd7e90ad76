/*
 * Supplies CoinManager by taking one value from each of eight providers and passing them to
 * CoinsModule.provideCoinsService in its parameter order. The constructor and create only store
 * the providers, and nothing is fetched until get. This class caches nothing, so each get calls
 * every provider and the module again.
 */
package com.belberio.apps.quiztube.coins;

import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoinsServiceFactory implements Factory<CoinManager> {
  private final CoinsModule module;

  private final Provider<CoinsApi> apiProvider;

  /**
   * Field names do not all match their types. The declared type, such as ProfileSession here,
   * decides which module parameter each provider fills.
   */
  private final Provider<ProfileSession> retrofitProvider;

  private final Provider<RemoteConfig> keyProvider;

  private final Provider<LifeManager> lifeProvider;

  private final Provider<ThemeManager> themeProvider;

  private final Provider<LongStore> levelProvider;

  private final Provider<ValueStore> starProvider;

  private final Provider<ThreadExecutor> gameStatsProvider;

  public CoinsServiceFactory(
      CoinsModule module,
      Provider<CoinsApi> apiProvider,
      Provider<ProfileSession> retrofitProvider,
      Provider<RemoteConfig> keyProvider,
      Provider<LifeManager> lifeProvider,
      Provider<ThemeManager> themeProvider,
      Provider<LongStore> levelProvider,
      Provider<ValueStore> starProvider,
      Provider<ThreadExecutor> gameStatsProvider) {
    // Each assert rejects a null provider only when assertions are enabled. Otherwise a null is
    // stored and the first get throws a NullPointerException when it calls it.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert keyProvider != null;
    this.keyProvider = keyProvider;
    assert lifeProvider != null;
    this.lifeProvider = lifeProvider;
    assert themeProvider != null;
    this.themeProvider = themeProvider;
    assert levelProvider != null;
    this.levelProvider = levelProvider;
    assert starProvider != null;
    this.starProvider = starProvider;
    assert gameStatsProvider != null;
    this.gameStatsProvider = gameStatsProvider;
  }

  @Override
  public CoinManager get() {
    // Providers are called in argument order, from apiProvider through gameStatsProvider, before
    // the module runs. A null result from the module throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideCoinsService(
            apiProvider.get(),
            retrofitProvider.get(),
            keyProvider.get(),
            lifeProvider.get(),
            themeProvider.get(),
            levelProvider.get(),
            starProvider.get(),
            gameStatsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new, unshared factory on every call, holding the given providers exactly as passed.
   */
  public static Factory<CoinManager> create(
      CoinsModule module,
      Provider<CoinsApi> apiProvider,
      Provider<ProfileSession> retrofitProvider,
      Provider<RemoteConfig> keyProvider,
      Provider<LifeManager> lifeProvider,
      Provider<ThemeManager> themeProvider,
      Provider<LongStore> levelProvider,
      Provider<ValueStore> starProvider,
      Provider<ThreadExecutor> gameStatsProvider) {
    return new CoinsServiceFactory(
        module,
        apiProvider,
        retrofitProvider,
        keyProvider,
        lifeProvider,
        themeProvider,
        levelProvider,
        starProvider,
        gameStatsProvider);
  }
}
