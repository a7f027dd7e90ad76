/*
 * Dagger Factory for DailyRewardPresenter that keeps the module and one Provider per presenter
 * dependency. Each get() pulls a value from every provider and hands them to
 * DailyRewardModule.createDailyRewardPresenter. Nothing is cached here, so each get() yields the
 * new presenter the module builds for that call, and a null result is rejected. The static create
 * method is only a shorthand for the constructor.
 */
package com.belberio.apps.quiztube.daily_reward;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class DailyRewardPresenterFactory implements Factory<DailyRewardPresenter> {
  /**
   * The module instance whose createDailyRewardPresenter method does the actual construction.
   */
  private final DailyRewardModule module;
  private final Provider<DailyRewardView> viewProvider;
  private final Provider<ProfileSession> rewardsProvider;
  private final Provider<ThemeManager> themeProvider;
  private final Provider<ProfileManager> progressProvider;
  private final Provider<CoinsRepository> coinsProvider;
  private final Provider<LifeManager> livesProvider;
  private final Provider<LevelTracker> levelProvider;
  private final Provider<SoundPlayer> adCounterProvider;
  /**
   * Supplies the RemoteConfig that the module forwards to the presenter, whose constructor reads
   * the daily gift list from it.
   */
  private final Provider<RemoteConfig> giftConfigProvider;
  private final Provider<GiftsStore> giftsProvider;
  /**
   * Its ThreadExecutor is what the presenter uses to delay showing the next gift by 600 ms.
   */
  private final Provider<ThreadExecutor> analyticsProvider;
  private final Provider<FeatureDiscovery> featureDiscoveryProvider;
  /**
   * Inside the module method this one AdManager feeds both the launcher and the presenter.
   */
  private final Provider<AdManager> videoAdManagerProvider;

  /**
   * Parameter order mirrors the module method's arguments, so each provider must go in the slot of
   * the dependency it supplies.
   */
  public DailyRewardPresenterFactory(
      DailyRewardModule module,
      Provider<DailyRewardView> viewProvider,
      Provider<ProfileSession> rewardsProvider,
      Provider<ThemeManager> themeProvider,
      Provider<ProfileManager> progressProvider,
      Provider<CoinsRepository> coinsProvider,
      Provider<LifeManager> livesProvider,
      Provider<LevelTracker> levelProvider,
      Provider<SoundPlayer> adCounterProvider,
      Provider<RemoteConfig> giftConfigProvider,
      Provider<GiftsStore> giftsProvider,
      Provider<ThreadExecutor> analyticsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<AdManager> videoAdManagerProvider) {  
    // These assert statements take effect only when Java assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert rewardsProvider != null;
    this.rewardsProvider = rewardsProvider;
    assert themeProvider != null;
    this.themeProvider = themeProvider;
    assert progressProvider != null;
    this.progressProvider = progressProvider;
    assert coinsProvider != null;
    this.coinsProvider = coinsProvider;
    assert livesProvider != null;
    this.livesProvider = livesProvider;
    assert levelProvider != null;
    this.levelProvider = levelProvider;
    assert adCounterProvider != null;
    this.adCounterProvider = adCounterProvider;
    assert giftConfigProvider != null;
    this.giftConfigProvider = giftConfigProvider;
    assert giftsProvider != null;
    this.giftsProvider = giftsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert videoAdManagerProvider != null;
    this.videoAdManagerProvider = videoAdManagerProvider;
  }

  @Override
  public DailyRewardPresenter get() {
    // Providers are resolved in the module method's parameter order on every call; a null
    // presenter fails with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.createDailyRewardPresenter(viewProvider.get(), rewardsProvider.get(), themeProvider.get(), progressProvider.get(), coinsProvider.get(), livesProvider.get(), levelProvider.get(), adCounterProvider.get(), giftConfigProvider.get(), giftsProvider.get(), analyticsProvider.get(), featureDiscoveryProvider.get(), videoAdManagerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand that forwards all fourteen arguments to the constructor unchanged.
   */
  public static Factory<DailyRewardPresenter> create(
      DailyRewardModule module,
      Provider<DailyRewardView> viewProvider,
      Provider<ProfileSession> rewardsProvider,
      Provider<ThemeManager> themeProvider,
      Provider<ProfileManager> progressProvider,
      Provider<CoinsRepository> coinsProvider,
      Provider<LifeManager> livesProvider,
      Provider<LevelTracker> levelProvider,
      Provider<SoundPlayer> adCounterProvider,
      Provider<RemoteConfig> giftConfigProvider,
      Provider<GiftsStore> giftsProvider,
      Provider<ThreadExecutor> analyticsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<AdManager> videoAdManagerProvider) {
    return new DailyRewardPresenterFactory(module, viewProvider, rewardsProvider, themeProvider, progressProvider, coinsProvider, livesProvider, levelProvider, adCounterProvider, giftConfigProvider, giftsProvider, analyticsProvider, featureDiscoveryProvider, videoAdManagerProvider);
  }
}
