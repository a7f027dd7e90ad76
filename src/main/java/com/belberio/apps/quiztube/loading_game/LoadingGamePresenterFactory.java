/*
 * Builds LoadingGamePresenter instances on demand. It holds a LoadingGameModule and one
 * javax.inject Provider per presenter dependency. Each get() asks every provider for an instance
 * and passes all fifteen to the module's createPresenter, in the presenter constructor's order. A
 * null result is turned into an exception, so callers never receive null. The static create method
 * is only a shorthand for the constructor.
 */
package com.belberio.apps.quiztube.loading_game;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import javax.inject.Provider;

/**
 * dagger.internal.Factory extends Provider, so this object can be used wherever a Provider of the
 * presenter is expected.
 */
public final class LoadingGamePresenterFactory implements Factory<LoadingGamePresenter> {
  /**
   * The module performs the actual construction; this class only gathers the arguments and checks
   * the result.
   */
  private final LoadingGameModule module;

  /**
   * Each provider field supplies exactly one presenter argument. Whether its get() returns a
   * shared object or a new one depends on that provider, not on this class.
   */
  private final Provider<LoadingGameView> loadingGameViewProvider;

  private final Provider<ProfileSession> sessionProvider;

  private final Provider<LifeManager> lifeCounterProvider;

  private final Provider<CoinsRepository> coinsProvider;

  private final Provider<SoloMatchManager> matchProvider;

  private final Provider<LevelTracker> levelProvider;

  private final Provider<GameRepository> gameProvider;

  private final Provider<ProfileManager> progressProvider;

  private final Provider<SoundPlayer> musicProvider;

  private final Provider<LongStore> soundProvider;

  private final Provider<ValueStore> starsProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<ThemeStore> themeProvider;

  private final Provider<ThemeManager> themeRepositoryProvider;

  private final Provider<AnalyticsEvents> analyticsProvider;

  public LoadingGamePresenterFactory(
      LoadingGameModule module,
      Provider<LoadingGameView> loadingGameViewProvider,
      Provider<ProfileSession> sessionProvider,
      Provider<LifeManager> lifeCounterProvider,
      Provider<CoinsRepository> coinsProvider,
      Provider<SoloMatchManager> matchProvider,
      Provider<LevelTracker> levelProvider,
      Provider<GameRepository> gameProvider,
      Provider<ProfileManager> progressProvider,
      Provider<SoundPlayer> musicProvider,
      Provider<LongStore> soundProvider,
      Provider<ValueStore> starsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ThemeStore> themeProvider,
      Provider<ThemeManager> themeRepositoryProvider,
      Provider<AnalyticsEvents> analyticsProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null argument is stored
    // here and fails at the first get() that uses it.
    assert module != null;
    this.module = module;
    assert loadingGameViewProvider != null;
    this.loadingGameViewProvider = loadingGameViewProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert lifeCounterProvider != null;
    this.lifeCounterProvider = lifeCounterProvider;
    assert coinsProvider != null;
    this.coinsProvider = coinsProvider;
    assert matchProvider != null;
    this.matchProvider = matchProvider;
    assert levelProvider != null;
    this.levelProvider = levelProvider;
    assert gameProvider != null;
    this.gameProvider = gameProvider;
    assert progressProvider != null;
    this.progressProvider = progressProvider;
    assert musicProvider != null;
    this.musicProvider = musicProvider;
    assert soundProvider != null;
    this.soundProvider = soundProvider;
    assert starsProvider != null;
    this.starsProvider = starsProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert themeProvider != null;
    this.themeProvider = themeProvider;
    assert themeRepositoryProvider != null;
    this.themeRepositoryProvider = themeRepositoryProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LoadingGamePresenter get() {
    // Every call asks all fifteen providers again and calls the module again. All fifteen argument
    // types differ, so a swap of two arguments fails to compile. If the module returns null,
    // checkNotNull throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.createPresenter(
            loadingGameViewProvider.get(),
            sessionProvider.get(),
            lifeCounterProvider.get(),
            coinsProvider.get(),
            matchProvider.get(),
            levelProvider.get(),
            gameProvider.get(),
            progressProvider.get(),
            musicProvider.get(),
            soundProvider.get(),
            starsProvider.get(),
            featureDiscoveryProvider.get(),
            themeProvider.get(),
            themeRepositoryProvider.get(),
            analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand that takes the arguments in the constructor's order and returns the new
   * instance typed as Factory.
   */
  public static Factory<LoadingGamePresenter> create(
      LoadingGameModule module,
      Provider<LoadingGameView> loadingGameViewProvider,
      Provider<ProfileSession> sessionProvider,
      Provider<LifeManager> lifeCounterProvider,
      Provider<CoinsRepository> coinsProvider,
      Provider<SoloMatchManager> matchProvider,
      Provider<LevelTracker> levelProvider,
      Provider<GameRepository> gameProvider,
      Provider<ProfileManager> progressProvider,
      Provider<SoundPlayer> musicProvider,
      Provider<LongStore> soundProvider,
      Provider<ValueStore> starsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ThemeStore> themeProvider,
      Provider<ThemeManager> themeRepositoryProvider,
      Provider<AnalyticsEvents> analyticsProvider) {
    return new LoadingGamePresenterFactory(
        module,
        loadingGameViewProvider,
        sessionProvider,
        lifeCounterProvider,
        coinsProvider,
        matchProvider,
        levelProvider,
        gameProvider,
        progressProvider,
        musicProvider,
        soundProvider,
        starsProvider,
        featureDiscoveryProvider,
        themeProvider,
        themeRepositoryProvider,
        analyticsProvider);
  }
}
