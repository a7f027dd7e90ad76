/*
 * Assembles a SoloMatchResultPresenter by gathering nineteen dependencies from providers and
 * passing them to ResultModule.providePresenter. Construction only stores the module and the
 * providers, so nothing is resolved until get() runs, and every get() resolves each provider again
 * and calls the module again. The presenter takes the same view type that MatchResultDataFactory
 * yields and the same AdManager type that MatchResultServiceFactory yields. A null presenter from
 * the module is rejected, but values from the providers are passed on unchecked.
 */
package com.belberio.apps.quiztube.match.result;

import com.belberio.apps.quiztube.profile2.ProfileSession;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MatchResultViewModelFactory implements dagger.internal.Factory<SoloMatchResultPresenter> {
  private final ResultModule module;

  /**
   * Yields the SoloMatchResultView, which is the first argument to providePresenter.
   */
  private final Provider<SoloMatchResultView> dataProvider;

  private final Provider<SoloMatchResult> soloMatchResultProvider;

  private final Provider<com.belberio.apps.quiztube.theme.ThemeManager> themeProvider;

  private final Provider<com.belberio.apps.quiztube.theme.ThemeStore> paletteProvider;

  /**
   * Yields a ProfileSession. Here, as with several other fields, the name does not match the type
   * supplied, and get() pairs each provider with providePresenter's parameters by position only.
   */
  private final Provider<ProfileSession> routerProvider;

  private final Provider<com.belberio.apps.quiztube.level.LevelTracker> levelProvider;

  private final Provider<com.belberio.apps.quiztube.lifes.LifeManager> livesProvider;

  private final Provider<com.belberio.apps.quiztube.coins.CoinsRepository> coinsProvider;

  /**
   * Yields the RemoteConfig, the same type MatchResultServiceFactory's scoreProvider supplies.
   */
  private final Provider<com.belberio.apps.quiztube
      .remoteconfig.RemoteConfig> scoreProvider;

  private final Provider<com.belberio.apps.quiztube.game.GameRepository> gameProvider;

  /**
   * Yields a ProfileManager, which is passed right after the GameRepository.
   */
  private final Provider<com.belberio.apps.quiztube.profile2.ProfileManager> navigatorProvider;

  private final Provider<com.belberio.apps.quiztube.star.ValueStore> starProvider;

  private final Provider<com.belberio.apps.quiztube
      .feature_discovery.FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<com.belberio.apps.quiztube.rating.RatingStrategy> ratingProvider;

  /**
   * Yields the SoundPlayer, the same type that MatchResultServiceFactory's messageProvider
   * supplies.
   */
  private final Provider<com.belberio.apps.quiztube.audio.SoundPlayer> messageProvider;

  /**
   * Yields AnalyticsEvents.
   */
  private final Provider<com.belberio.apps.quiztube.analytics.AnalyticsEvents> adProvider;

  /**
   * Yields InterstitialAds, which is separate from the AdManager that tourProvider supplies.
   */
  private final Provider<com.belberio.apps.quiztube.ads.InterstitialAds> fontProvider;

  private final Provider<com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor>
      commonProvider;

  /**
   * Yields the AdManager, the type that MatchResultServiceFactory.get() returns; it is the last
   * argument to providePresenter.
   */
  private final Provider<com.belberio.apps.quiztube.ads2.AdManager> tourProvider;

  /**
   * Only stores its arguments; no provider is called here, so building the factory does not
   * resolve any dependency.
   */
  public MatchResultViewModelFactory(
      ResultModule module,
      Provider<SoloMatchResultView> dataProvider,
      Provider<SoloMatchResult> soloMatchResultProvider,
      Provider<com.belberio.apps.quiztube.theme.ThemeManager> themeProvider,
      Provider<com.belberio.apps.quiztube.theme.ThemeStore> paletteProvider,
      Provider<ProfileSession> routerProvider,
      Provider<com.belberio.apps.quiztube.level.LevelTracker> levelProvider,
      Provider<com.belberio.apps.quiztube.lifes.LifeManager> livesProvider,
      Provider<com.belberio.apps.quiztube.coins.CoinsRepository> coinsProvider,
      Provider<com.belberio.apps.quiztube.remoteconfig.RemoteConfig> scoreProvider,
      Provider<com.belberio.apps.quiztube.game.GameRepository> gameProvider,
      Provider<com.belberio.apps.quiztube.profile2.ProfileManager> navigatorProvider,
      Provider<com.belberio.apps.quiztube.star.ValueStore> starProvider,
      Provider<com.belberio.apps.quiztube
          .feature_discovery.FeatureDiscovery> featureDiscoveryProvider,
      Provider<com.belberio.apps.quiztube.rating.RatingStrategy> ratingProvider,
      Provider<com.belberio.apps.quiztube.audio.SoundPlayer> messageProvider,
      Provider<com.belberio.apps.quiztube.analytics.AnalyticsEvents> adProvider,
      Provider<com.belberio.apps.quiztube.ads.InterstitialAds> fontProvider,
      Provider<com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor> commonProvider,
      Provider<com.belberio.apps.quiztube.ads2.AdManager> tourProvider) {
    // These asserts take effect only with assertions enabled; otherwise a null provider is stored
    // and fails with a NullPointerException once get() calls it.
    assert module != null;
    this.module = module;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert soloMatchResultProvider != null;
    this.soloMatchResultProvider = soloMatchResultProvider;
    assert themeProvider != null;
    this.themeProvider = themeProvider;
    assert paletteProvider != null;
    this.paletteProvider = paletteProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
    assert levelProvider != null;
    this.levelProvider = levelProvider;
    assert livesProvider != null;
    this.livesProvider = livesProvider;
    assert coinsProvider != null;
    this.coinsProvider = coinsProvider;
    assert scoreProvider != null;
    this.scoreProvider = scoreProvider;
    assert gameProvider != null;
    this.gameProvider = gameProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert starProvider != null;
    this.starProvider = starProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert ratingProvider != null;
    this.ratingProvider = ratingProvider;
    assert messageProvider != null;
    this.messageProvider = messageProvider;
    assert adProvider != null;
    this.adProvider = adProvider;
    assert fontProvider != null;
    this.fontProvider = fontProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
    assert tourProvider != null;
    this.tourProvider = tourProvider;
  }

  @Override
  public SoloMatchResultPresenter get() {
    // Resolves all nineteen providers left to right, from dataProvider down to tourProvider, and
    // only then calls providePresenter. An exception from any provider stops the call before the
    // module runs. If the module returns null, checkNotNull throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.providePresenter(
            dataProvider.get(),
            soloMatchResultProvider.get(),
            themeProvider.get(),
            paletteProvider.get(),
            routerProvider.get(),
            levelProvider.get(),
            livesProvider.get(),
            coinsProvider.get(),
            scoreProvider.get(),
            gameProvider.get(),
            navigatorProvider.get(),
            starProvider.get(),
            featureDiscoveryProvider.get(),
            ratingProvider.get(),
            messageProvider.get(),
            adProvider.get(),
            fontProvider.get(),
            commonProvider.get(),
            tourProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the same object as the constructor, passing the arguments in the same order, so a
   * parameter added to one must be added to the other at the matching position.
   */
  public static dagger.internal.Factory<SoloMatchResultPresenter> create(
      ResultModule module,
      Provider<SoloMatchResultView> dataProvider,
      Provider<SoloMatchResult> soloMatchResultProvider,
      Provider<com.belberio.apps.quiztube.theme.ThemeManager> themeProvider,
      Provider<com.belberio.apps.quiztube.theme.ThemeStore> paletteProvider,
      Provider<ProfileSession> routerProvider,
      Provider<com.belberio.apps.quiztube.level.LevelTracker> levelProvider,
      Provider<com.belberio.apps.quiztube.lifes.LifeManager> livesProvider,
      Provider<com.belberio.apps.quiztube.coins.CoinsRepository> coinsProvider,
      Provider<com.belberio.apps.quiztube.remoteconfig.RemoteConfig> scoreProvider,
      Provider<com.belberio.apps.quiztube.game.GameRepository> gameProvider,
      Provider<com.belberio.apps.quiztube.profile2.ProfileManager> navigatorProvider,
      Provider<com.belberio.apps.quiztube.star.ValueStore> starProvider,
      Provider<com.belberio.apps.quiztube
          .feature_discovery.FeatureDiscovery> featureDiscoveryProvider,
      Provider<com.belberio.apps.quiztube.rating.RatingStrategy> ratingProvider,
      Provider<com.belberio.apps.quiztube.audio.SoundPlayer> messageProvider,
      Provider<com.belberio.apps.quiztube.analytics.AnalyticsEvents> adProvider,
      Provider<com.belberio.apps.quiztube.ads.InterstitialAds> fontProvider,
      Provider<com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor> commonProvider,
      Provider<com.belberio.apps.quiztube.ads2.AdManager> tourProvider) {
    return new MatchResultViewModelFactory(
        module,
        dataProvider,
        soloMatchResultProvider,
        themeProvider,
        paletteProvider,
        routerProvider,
        levelProvider,
        livesProvider,
        coinsProvider,
        scoreProvider,
        gameProvider,
        navigatorProvider,
        starProvider,
        featureDiscoveryProvider,
        ratingProvider,
        messageProvider,
        adProvider,
        fontProvider,
        commonProvider,
        tourProvider);
  }
}
