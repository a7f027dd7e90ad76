/*
 * Implements Dagger's Factory for StorePresenter. It holds the StoreModule2 plus one javax.inject
 * Provider per dependency, and each get() pulls a value from every provider and passes them to the
 * module's createPresenter. Nothing is cached, so each get() yields a new presenter along with the
 * new ad manager that createPresenter builds. providePresenter turns a null result from the module
 * into a NullPointerException carrying the given message, and the static create method is a plain
 * shorthand for the constructor.
 */
package com.belberio.apps.quiztube.store;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.event.EventTracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorePresenterProvider implements Factory<StorePresenter> {
  /**
   * The module whose createPresenter does the actual building; this factory only gathers the
   * arguments.
   */
  private final StoreModule2 module;

  /**
   * Each of these providers is asked for a value on every get(). Whether that value is shared
   * between presenters depends on the provider's binding, not on this class.
   */
  private final Provider<StoreView> storeViewProvider;

  private final Provider<ProfileSession> quizRepositoryProvider;

  private final Provider<CoinsRepository> coinsRepositoryProvider;

  private final Provider<StoreBilling> storeBillingProvider;

  private final Provider<LevelTracker> levelTrackerProvider;

  private final Provider<LifeManager> lifeManagerProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<Authenticator> authenticatorProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<AnalyticsEvents> analyticsEventsProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<QuizApp> appProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  public StorePresenterProvider(
      StoreModule2 module,
      Provider<StoreView> storeViewProvider,
      Provider<ProfileSession> quizRepositoryProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<StoreBilling> storeBillingProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Authenticator> authenticatorProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<QuizApp> appProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {
    // These assert checks run only when Java assertions are enabled at runtime. Without them the
    // arguments are stored without a null check.
    assert module != null;
    this.module = module;
    assert storeViewProvider != null;
    this.storeViewProvider = storeViewProvider;
    assert quizRepositoryProvider != null;
    this.quizRepositoryProvider = quizRepositoryProvider;
    assert coinsRepositoryProvider != null;
    this.coinsRepositoryProvider = coinsRepositoryProvider;
    assert storeBillingProvider != null;
    this.storeBillingProvider = storeBillingProvider;
    assert levelTrackerProvider != null;
    this.levelTrackerProvider = levelTrackerProvider;
    assert lifeManagerProvider != null;
    this.lifeManagerProvider = lifeManagerProvider;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert soundPlayerProvider != null;
    this.soundPlayerProvider = soundPlayerProvider;
    assert analyticsEventsProvider != null;
    this.analyticsEventsProvider = analyticsEventsProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert eventTrackerProvider != null;
    this.eventTrackerProvider = eventTrackerProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
  }

  @Override
  public StorePresenter get() {
    // Delegates to providePresenter, so Factory callers and direct callers take the same path.
    return providePresenter();
  }

  /**
   * Takes the same arguments as the constructor and returns the instance typed as the Factory
   * interface.
   */
  public static Factory<StorePresenter> create(
      StoreModule2 module,
      Provider<StoreView> storeViewProvider,
      Provider<ProfileSession> quizRepositoryProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<StoreBilling> storeBillingProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Authenticator> authenticatorProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider,
      Provider<AnalyticsEvents> analyticsEventsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<QuizApp> appProvider,
      Provider<ThreadExecutor> threadExecutorProvider) {
    return new StorePresenterProvider(module, storeViewProvider, quizRepositoryProvider, coinsRepositoryProvider, storeBillingProvider, levelTrackerProvider, lifeManagerProvider, remoteConfigProvider, authenticatorProvider, profileManagerProvider, soundPlayerProvider, analyticsEventsProvider, featureDiscoveryProvider, eventTrackerProvider, appProvider, threadExecutorProvider);
  }

  public StorePresenter providePresenter() {
    // The arguments follow createPresenter's parameter order: view, profile session, coins,
    // billing, level, lives, remote config, authenticator, profile manager, sound, analytics,
    // feature discovery, event tracker, app, thread executor. Every parameter has a distinct type,
    // so a swapped pair would fail to compile.
    return Preconditions.checkNotNull(module.createPresenter(storeViewProvider.get(), quizRepositoryProvider.get(), coinsRepositoryProvider.get(), storeBillingProvider.get(), levelTrackerProvider.get(), lifeManagerProvider.get(), remoteConfigProvider.get(), authenticatorProvider.get(), profileManagerProvider.get(), soundPlayerProvider.get(), analyticsEventsProvider.get(), featureDiscoveryProvider.get(), eventTrackerProvider.get(), appProvider.get(), threadExecutorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
