/*
 * Supplies SoloRunnerPresenter objects to Dagger. It holds a SoloRunnerModule plus one Provider
 * for each of the eleven arguments of SoloRunnerModule.providePresenter. Each get() call asks
 * every provider for a value, passes the values in the module method's parameter order, and
 * returns what the module builds. Whether those dependencies are shared or new on each call
 * depends only on the providers handed in. A null result from the module is rejected with a
 * NullPointerException carrying a fixed message. The static create method just forwards to the
 * constructor.
 */
package com.belberio.apps.quiztube.solorunner;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.quizplayer.QuizPlayer;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<SoloRunnerPresenter> {
  /**
   * The module's providePresenter does the actual construction; every other field only feeds one
   * of its arguments.
   */
  private final SoloRunnerModule module;

  private final Provider<SoloRunnerView> viewProvider;

  private final Provider<QuizPlayer> quizPlayerProvider;

  /**
   * Supplies the SoloRunnerEngine that becomes the presenter's model, so the engine instance the
   * presenter drives is whatever this provider returns.
   */
  private final Provider<SoloRunnerEngine> modelProvider;

  private final Provider<SoloMatchManager> matchSessionProvider;

  private final Provider<CoinsRepository> coinsRepositoryProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<LevelTracker> levelTrackerProvider;

  private final Provider<AnalyticsEvents> analyticsEventsProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private final Provider<ProfileSession> profileSessionProvider;

  private final Provider<GameRepository> gameSessionProvider;

  public PresenterFactory(
      SoloRunnerModule module,
      Provider<SoloRunnerView> viewProvider,
      Provider<QuizPlayer> quizPlayerProvider,
      Provider<SoloRunnerEngine> modelProvider,
      Provider<SoloMatchManager> matchSessionProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<GameRepository> gameSessionProvider) {
    // The assert statements only run when the JVM has assertions enabled, so by default a null
    // argument is stored and fails later, with a NullPointerException, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert quizPlayerProvider != null;
    this.quizPlayerProvider = quizPlayerProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert matchSessionProvider != null;
    this.matchSessionProvider = matchSessionProvider;
    assert coinsRepositoryProvider != null;
    this.coinsRepositoryProvider = coinsRepositoryProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert levelTrackerProvider != null;
    this.levelTrackerProvider = levelTrackerProvider;
    assert analyticsEventsProvider != null;
    this.analyticsEventsProvider = analyticsEventsProvider;
    assert connectivityMonitorProvider != null;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
    assert profileSessionProvider != null;
    this.profileSessionProvider = profileSessionProvider;
    assert gameSessionProvider != null;
    this.gameSessionProvider = gameSessionProvider;
  }

  @Override
  public SoloRunnerPresenter get() {
    // All eleven providers are resolved before the module method runs, so an exception from any
    // provider surfaces here and no presenter is built.
    return Preconditions.checkNotNull(
        module.providePresenter(
            viewProvider.get(),
            quizPlayerProvider.get(),
            modelProvider.get(),
            matchSessionProvider.get(),
            coinsRepositoryProvider.get(),
            featureDiscoveryProvider.get(),
            levelTrackerProvider.get(),
            analyticsEventsProvider.get(),
            connectivityMonitorProvider.get(),
            profileSessionProvider.get(),
            gameSessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same argument order as the constructor; the declared return type exposes only the Factory
   * interface to callers.
   */
  public static Factory<SoloRunnerPresenter> create(
      SoloRunnerModule module,
      Provider<SoloRunnerView> viewProvider,
      Provider<QuizPlayer> quizPlayerProvider,
      Provider<SoloRunnerEngine> modelProvider,
      Provider<SoloMatchManager> matchSessionProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<GameRepository> gameSessionProvider) {
    return new PresenterFactory(
        module,
        viewProvider,
        quizPlayerProvider,
        modelProvider,
        matchSessionProvider,
        coinsRepositoryProvider,
        featureDiscoveryProvider,
        levelTrackerProvider,
        analyticsEventsProvider,
        connectivityMonitorProvider,
        profileSessionProvider,
        gameSessionProvider);
  }
}
