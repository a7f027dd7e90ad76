/*
 * Resolves six providers on each get() and passes their values to GiftsModule.provideGiftsStore,
 * so each call builds a new store unless the caller caches it. A null result from the module
 * becomes a NullPointerException with the message shown. The constructor's asserts catch null
 * providers only when assertions are enabled.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Provider;

public final class GiftsStoreFactory implements dagger.internal.Factory<GiftsStore> {
  private final GiftsModule module;
  private final Provider<GiftsApi> giftsApiProvider;
  private final Provider<ProfileSession> profileSessionProvider;
  private final Provider<CoinManager> coinManagerProvider;
  private final Provider<LifeManager> lifeManagerProvider;
  private final Provider<ThemeManager> themeManagerProvider;
  private final Provider<RemoteConfig> remoteConfigProvider;
  
  public GiftsStoreFactory(
      GiftsModule module,
      Provider<GiftsApi> giftsApiProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<CoinManager> coinManagerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    assert module != null;
    this.module = module;
    assert giftsApiProvider != null;
    this.giftsApiProvider = giftsApiProvider;
    assert profileSessionProvider != null;
    this.profileSessionProvider = profileSessionProvider;
    assert coinManagerProvider != null;
    this.coinManagerProvider = coinManagerProvider;
    assert lifeManagerProvider != null;
    this.lifeManagerProvider = lifeManagerProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * The order of values matches provideGiftsStore's parameters: API, session, coin manager, life
   * manager, theme manager, remote config. Each provider is asked once per call.
   */
  @Override 
  public GiftsStore get() {  
    return dagger.internal.Preconditions.checkNotNull(
        module.provideGiftsStore(
            giftsApiProvider.get(),
            profileSessionProvider.get(),
            coinManagerProvider.get(),
            lifeManagerProvider.get(),
            themeManagerProvider.get(),
            remoteConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static dagger.internal.Factory<GiftsStore> create(
      GiftsModule module,
      Provider<GiftsApi> giftsApiProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<CoinManager> coinManagerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new GiftsStoreFactory(
        module, 
        giftsApiProvider, 
        profileSessionProvider, 
        coinManagerProvider, 
        lifeManagerProvider, 
        themeManagerProvider, 
        remoteConfigProvider);
  }
}
