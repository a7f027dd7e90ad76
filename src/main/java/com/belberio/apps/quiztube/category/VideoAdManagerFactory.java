/*
 * Builds the video AdManager by taking one value from each of five providers and handing them, in
 * order, to CategoryModule.provideVideoAdManager. Nothing is cached here, so every get() yields a
 * new VideoAdManager backed by the same private preferences file. The static create method only
 * wraps the constructor.
 */
package com.belberio.apps.quiztube.category;

import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoAdManagerFactory implements Factory<AdManager> {
  private final CategoryModule module;

  private final Provider<QuizApp> appProvider;

  private final Provider<RemoteConfig> progressManagerProvider;

  private final Provider<SoundPlayer> userManagerProvider;

  private final Provider<EventTracker> sharedPrefsProvider;

  private final Provider<ThreadExecutor> analyticsProvider;

  public VideoAdManagerFactory(
      CategoryModule module,
      Provider<QuizApp> appProvider,
      Provider<RemoteConfig> progressManagerProvider,
      Provider<SoundPlayer> userManagerProvider,
      Provider<EventTracker> sharedPrefsProvider,
      Provider<ThreadExecutor> analyticsProvider) {
    // These asserts run only with assertions enabled. Otherwise a null is kept and fails when
    // get() uses it.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert progressManagerProvider != null;
    this.progressManagerProvider = progressManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert sharedPrefsProvider != null;
    this.sharedPrefsProvider = sharedPrefsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AdManager get() {
    return provideVideoAdManager();
  }

  /**
   * Provider values reach the module by position, so their field names need not match the module's
   * parameter names.
   */
  public AdManager provideVideoAdManager() {
    // A null from the module becomes a NullPointerException with the message below instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        module.provideVideoAdManager(
            appProvider.get(),
            progressManagerProvider.get(),
            userManagerProvider.get(),
            sharedPrefsProvider.get(),
            analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory typed as Factory, exposing only get().
   */
  public static Factory<AdManager> create(
      CategoryModule module,
      Provider<QuizApp> appProvider,
      Provider<RemoteConfig> progressManagerProvider,
      Provider<SoundPlayer> userManagerProvider,
      Provider<EventTracker> sharedPrefsProvider,
      Provider<ThreadExecutor> analyticsProvider) {
    return new VideoAdManagerFactory(
        module,
        appProvider,
        progressManagerProvider,
        userManagerProvider,
        sharedPrefsProvider,
        analyticsProvider);
  }
}
