/*
 * Builds a ProfileManager by giving ProfileModule.provideProfileManager one lazy handle for each
 * of fifteen injected providers. The constructor and create only store the module and the
 * providers, and neither resolves anything. Each get() wraps the providers again and asks the
 * module for a manager, so this class never caches a ProfileManager. It also never fetches a
 * dependency itself: a dependency is resolved only when something calls get() on its handle.
 */
package com.belberio.apps.quiztube.profile2;

import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.install_referrer.InstallReferrerStorage;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Provider;

public final class ProfileManagerFactory implements dagger.internal.Factory<ProfileManager> {
  /**
   * The module and all fifteen providers are final and fixed by the constructor, so one factory
   * always builds from the same sources; using a different source needs a new factory.
   */
  private final ProfileModule module;

  private final Provider<ProfileSession> sessionProvider;

  private final Provider<Authenticator> authProvider;

  private final Provider<ProfileRepository> repositoryProvider;

  private final Provider<LifeManager> livesProvider;

  private final Provider<CoinManager> coinsProvider;

  private final Provider<LevelTracker> levelProvider;

  private final Provider<LongStore> progressProvider;

  private final Provider<ValueStore> starProvider;

  private final Provider<ThemeManager> themeProvider;

  private final Provider<GiftsStore> giftsProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<ProfileApi> apiProvider;

  private final Provider<GameStatsStore> gameProvider;

  private final Provider<LocalNotifScheduler> localPushProvider;

  private final Provider<InstallReferrerStorage> installReferrerProvider;

  /**
   * Delegates to provideProfileManager with no caching, so two get() calls make two module calls
   * and may return two distinct managers unless the module hands back a shared one.
   */
  @Override
  public ProfileManager get() {
    return provideProfileManager();
  }

  /**
   * Fields, constructor parameters, create parameters and module arguments all follow one order:
   * session, auth, repository, lives, coins, level, progress, star, theme, gifts, feature
   * discovery, api, game, local push, install referrer. A new dependency has to go at the same
   * position in all four places.
   */
  public ProfileManagerFactory(
      ProfileModule module,
      Provider<ProfileSession> sessionProvider,
      Provider<Authenticator> authProvider,
      Provider<ProfileRepository> repositoryProvider,
      Provider<LifeManager> livesProvider,
      Provider<CoinManager> coinsProvider,
      Provider<LevelTracker> levelProvider,
      Provider<LongStore> progressProvider,
      Provider<ValueStore> starProvider,
      Provider<ThemeManager> themeProvider,
      Provider<GiftsStore> giftsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ProfileApi> apiProvider,
      Provider<GameStatsStore> gameProvider,
      Provider<LocalNotifScheduler> localPushProvider,
      Provider<InstallReferrerStorage> installReferrerProvider) {
    // Each assert rejects null only when assertions are enabled at runtime. With them off, a null
    // module or provider is stored as given, and the failure shows up only later when
    // provideProfileManager uses it.
    assert module != null;
    this.module = module;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert livesProvider != null;
    this.livesProvider = livesProvider;
    assert coinsProvider != null;
    this.coinsProvider = coinsProvider;
    assert levelProvider != null;
    this.levelProvider = levelProvider;
    assert progressProvider != null;
    this.progressProvider = progressProvider;
    assert starProvider != null;
    this.starProvider = starProvider;
    assert themeProvider != null;
    this.themeProvider = themeProvider;
    assert giftsProvider != null;
    this.giftsProvider = giftsProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert gameProvider != null;
    this.gameProvider = gameProvider;
    assert localPushProvider != null;
    this.localPushProvider = localPushProvider;
    assert installReferrerProvider != null;
    this.installReferrerProvider = installReferrerProvider;
  }

  /**
   * Each provider goes through DoubleCheck.lazy in constructor order, and that order must match the
   * parameters of ProfileModule.provideProfileManager. A null result from the module is not
   * allowed and fails with the message below.
   */
  public ProfileManager provideProfileManager() {
    // DoubleCheck.lazy returns a Lazy that calls its provider's get() at most once, on first use,
    // and returns that cached value afterwards. It takes a lock so that concurrent first calls do
    // not resolve the dependency twice.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideProfileManager(
            dagger.internal.DoubleCheck.lazy(sessionProvider),
            dagger.internal.DoubleCheck.lazy(authProvider),
            dagger.internal.DoubleCheck.lazy(repositoryProvider),
            dagger.internal.DoubleCheck.lazy(livesProvider),
            dagger.internal.DoubleCheck.lazy(coinsProvider),
            dagger.internal.DoubleCheck.lazy(levelProvider),
            dagger.internal.DoubleCheck.lazy(progressProvider),
            dagger.internal.DoubleCheck.lazy(starProvider),
            dagger.internal.DoubleCheck.lazy(themeProvider),
            dagger.internal.DoubleCheck.lazy(giftsProvider),
            dagger.internal.DoubleCheck.lazy(featureDiscoveryProvider),
            dagger.internal.DoubleCheck.lazy(apiProvider),
            dagger.internal.DoubleCheck.lazy(gameProvider),
            dagger.internal.DoubleCheck.lazy(localPushProvider),
            dagger.internal.DoubleCheck.lazy(installReferrerProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same object the constructor would build, typed as Factory<ProfileManager>. The
   * arguments pass straight through in the order noted on the constructor.
   */
  public static dagger.internal.Factory<ProfileManager> create(
      ProfileModule module,
      Provider<ProfileSession> sessionProvider,
      Provider<Authenticator> authProvider,
      Provider<ProfileRepository> repositoryProvider,
      Provider<LifeManager> livesProvider,
      Provider<CoinManager> coinsProvider,
      Provider<LevelTracker> levelProvider,
      Provider<LongStore> progressProvider,
      Provider<ValueStore> starProvider,
      Provider<ThemeManager> themeProvider,
      Provider<GiftsStore> giftsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ProfileApi> apiProvider,
      Provider<GameStatsStore> gameProvider,
      Provider<LocalNotifScheduler> localPushProvider,
      Provider<InstallReferrerStorage> installReferrerProvider) {
    return new ProfileManagerFactory(
        module,
        sessionProvider,
        authProvider,
        repositoryProvider,
        livesProvider,
        coinsProvider,
        levelProvider,
        progressProvider,
        starProvider,
        themeProvider,
        giftsProvider,
        featureDiscoveryProvider,
        apiProvider,
        gameProvider,
        localPushProvider,
        installReferrerProvider);
  }
}
