/*
 * Adapts NoLifeModule.providePresenter to Dagger's Factory interface. It keeps the module and one
 * Provider per argument. Each get() pulls a fresh value from every provider in parameter order,
 * calls the module and rejects a null result. It does not cache; caching comes from whatever wraps
 * it, which in DaggerNoLifeComponent is DoubleCheck.
 */
package com.belberio.apps.quiztube.no_life;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NoLifeModule_ProvidePresenterFactory implements Factory<NoLifePresenter> {
  private final NoLifeModule module;

  /**
   * Providers are stored rather than their values, so nothing is resolved until get() runs.
   */
  private final Provider<CoinsRepository> coinsProvider;

  private final Provider<LifeManager> livesProvider;

  private final Provider<LevelTracker> levelProvider;

  private final Provider<ProfileSession> questionProvider;

  private final Provider<RemoteConfig> settingsProvider;

  private final Provider<SoundPlayer> adsProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<EventTracker> eventsProvider;

  private final Provider<QuizApp> appProvider;

  private final Provider<ThreadExecutor> storeProvider;

  public NoLifeModule_ProvidePresenterFactory(
      NoLifeModule module,
      Provider<CoinsRepository> coinsProvider,
      Provider<LifeManager> livesProvider,
      Provider<LevelTracker> levelProvider,
      Provider<ProfileSession> questionProvider,
      Provider<RemoteConfig> settingsProvider,
      Provider<SoundPlayer> adsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<EventTracker> eventsProvider,
      Provider<QuizApp> appProvider,
      Provider<ThreadExecutor> storeProvider) {
    // Asserts run only with assertions enabled. Without them a null argument is stored anyway and
    // surfaces as a NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert coinsProvider != null;
    this.coinsProvider = coinsProvider;
    assert livesProvider != null;
    this.livesProvider = livesProvider;
    assert levelProvider != null;
    this.levelProvider = levelProvider;
    assert questionProvider != null;
    this.questionProvider = questionProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert adsProvider != null;
    this.adsProvider = adsProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  /**
   * Each call can build a new presenter, with a new ad manager subscribed to it, unless the caller
   * caches the result.
   */
  @Override
  public NoLifePresenter get() {
    // Every provider's get() is evaluated left to right before providePresenter is called. A
    // failure in any of them, such as a null from the AppComponent, aborts before the module runs,
    // and a null presenter from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(
            coinsProvider.get(),
            livesProvider.get(),
            levelProvider.get(),
            questionProvider.get(),
            settingsProvider.get(),
            adsProvider.get(),
            featureDiscoveryProvider.get(),
            eventsProvider.get(),
            appProvider.get(),
            storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component; it does exactly what the constructor does and
   * returns the result typed as Factory.
   */
  public static Factory<NoLifePresenter> create(
      NoLifeModule module,
      Provider<CoinsRepository> coinsProvider,
      Provider<LifeManager> livesProvider,
      Provider<LevelTracker> levelProvider,
      Provider<ProfileSession> questionProvider,
      Provider<RemoteConfig> settingsProvider,
      Provider<SoundPlayer> adsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<EventTracker> eventsProvider,
      Provider<QuizApp> appProvider,
      Provider<ThreadExecutor> storeProvider) {
    return new NoLifeModule_ProvidePresenterFactory(
        module,
        coinsProvider,
        livesProvider,
        levelProvider,
        questionProvider,
        settingsProvider,
        adsProvider,
        featureDiscoveryProvider,
        eventsProvider,
        appProvider,
        storeProvider);
  }
}
