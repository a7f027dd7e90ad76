/*
 * Dagger Factory for the AdManager binding. Each get() resolves the application, remote config,
 * sound player, event tracker and thread executor from its providers and passes them to
 * DailyRewardModule.createVideoAdManager, rejecting a null result. Nothing is cached, so every
 * get() asks the module again, and the module builds a new VideoAdManager each time over the same
 * preferences file.
 */
package com.belberio.apps.quiztube.daily_reward;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class VideoAdManagerFactory implements Factory<AdManager> {
  private final DailyRewardModule module;
  private final Provider<QuizApp> appProvider;
  /**
   * The provider names here need not match the module's parameter names; only the position in the
   * get() call matters.
   */
  private final Provider<RemoteConfig> giftConfigProvider;
  private final Provider<SoundPlayer> adCounterProvider;
  private final Provider<EventTracker> sessionProvider;
  private final Provider<ThreadExecutor> analyticsProvider;

  public VideoAdManagerFactory(
      DailyRewardModule module,
      Provider<QuizApp> appProvider,
      Provider<RemoteConfig> giftConfigProvider,
      Provider<SoundPlayer> adCounterProvider,
      Provider<EventTracker> sessionProvider,
      Provider<ThreadExecutor> analyticsProvider) {  
    // These assert statements take effect only when Java assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert giftConfigProvider != null;
    this.giftConfigProvider = giftConfigProvider;
    assert adCounterProvider != null;
    this.adCounterProvider = adCounterProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AdManager get() {
    // Argument order must follow createVideoAdManager's signature: app, remote config, sound
    // player, event tracker, executor.
    return Preconditions.checkNotNull(
        module.createVideoAdManager(appProvider.get(), giftConfigProvider.get(), adCounterProvider.get(), sessionProvider.get(), analyticsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdManager> create(
      DailyRewardModule module,
      Provider<QuizApp> appProvider,
      Provider<RemoteConfig> giftConfigProvider,
      Provider<SoundPlayer> adCounterProvider,
      Provider<EventTracker> sessionProvider,
      Provider<ThreadExecutor> analyticsProvider) {
    return new VideoAdManagerFactory(module, appProvider, giftConfigProvider, adCounterProvider, sessionProvider, analyticsProvider);
  }
}
