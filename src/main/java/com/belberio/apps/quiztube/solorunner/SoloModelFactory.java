/*
 * Builds SoloRunnerEngine objects for Dagger. It holds a SoloRunnerModule and nine Providers, one
 * per argument of SoloRunnerModule.provideSoloModel. On each get() it pulls one value from every
 * provider and passes them to the module. The module reads hint labels and bonus prices from them
 * and returns a newly constructed engine, so two get() calls yield two separate engines. A null
 * from the module is turned into a NullPointerException with a fixed message.
 */
package com.belberio.apps.quiztube.solorunner;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SoloModelFactory implements Factory<SoloRunnerEngine> {
  private final SoloRunnerModule module;

  /**
   * QuizApp is used by the module only to resolve the string resources for the hint labels; the
   * engine itself never receives it.
   */
  private final Provider<QuizApp> quizAppProvider;

  private final Provider<SoloMatchManager> matchSessionProvider;

  /**
   * RemoteConfig is read by the module for both bonus prices and unlock levels, and is also passed
   * on to the engine.
   */
  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AnalyticsEvents> analyticsEventsProvider;

  private final Provider<CoinsRepository> coinsRepositoryProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<ProfileSession> profileSessionProvider;

  private final Provider<GameRepository> gameSessionProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  public SoloModelFactory(
      SoloRunnerModule module,
      Provider<QuizApp> quizAppProvider,
      Provider<SoloMatchManager> matchSessionProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<GameRepository> gameSessionProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider) {
    // As in the other factories, these asserts only check when assertions are enabled; otherwise a
    // null provider fails only once get() calls it.
    assert module != null;
    this.module = module;
    assert quizAppProvider != null;
    this.quizAppProvider = quizAppProvider;
    assert matchSessionProvider != null;
    this.matchSessionProvider = matchSessionProvider;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
    assert analyticsEventsProvider != null;
    this.analyticsEventsProvider = analyticsEventsProvider;
    assert coinsRepositoryProvider != null;
    this.coinsRepositoryProvider = coinsRepositoryProvider;
    assert soundPlayerProvider != null;
    this.soundPlayerProvider = soundPlayerProvider;
    assert profileSessionProvider != null;
    this.profileSessionProvider = profileSessionProvider;
    assert gameSessionProvider != null;
    this.gameSessionProvider = gameSessionProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
  }

  @Override
  public SoloRunnerEngine get() {
    // Every provider is called on each get(), before provideSoloModel runs, so each engine is
    // built from whatever values the providers return at that moment.
    return Preconditions.checkNotNull(
        module.provideSoloModel(
            quizAppProvider.get(),
            matchSessionProvider.get(),
            remoteConfigProvider.get(),
            analyticsEventsProvider.get(),
            coinsRepositoryProvider.get(),
            soundPlayerProvider.get(),
            profileSessionProvider.get(),
            gameSessionProvider.get(),
            featureDiscoveryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point with the constructor's argument order; it adds no checks of its own.
   */
  public static Factory<SoloRunnerEngine> create(
      SoloRunnerModule module,
      Provider<QuizApp> quizAppProvider,
      Provider<SoloMatchManager> matchSessionProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<GameRepository> gameSessionProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider) {
    return new SoloModelFactory(
        module,
        quizAppProvider,
        matchSessionProvider,
        remoteConfigProvider,
        analyticsEventsProvider,
        coinsRepositoryProvider,
        soundPlayerProvider,
        profileSessionProvider,
        gameSessionProvider,
        featureDiscoveryProvider);
  }
}
