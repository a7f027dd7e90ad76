/*
 * Builds an AdManager on demand by resolving five providers and passing their values to
 * ResultModule.provideVideoAdManager. The constructor only stores the module and the providers, so
 * no dependency is resolved until get() runs. Each get() resolves every provider again and calls
 * the module again, and a null result from the module is rejected.
 */
package com.belberio.apps.quiztube.match.result;

import com.belberio.apps.quiztube.app.QuizApp;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MatchResultServiceFactory implements dagger.internal.Factory<com.belberio.apps.quiztube.ads2.AdManager> {
  private final ResultModule module;

  private final Provider<QuizApp> appProvider;

  /**
   * Yields the RemoteConfig argument. get() pairs each provider with provideVideoAdManager's
   * parameters by position, not by field name.
   */
  private final Provider<com.belberio.apps.quiztube.remoteconfig.RemoteConfig> scoreProvider;

  private final Provider<com.belberio.apps.quiztube.audio.SoundPlayer> messageProvider;

  private final Provider<com.belberio.apps.quiztube.event.EventTracker> soundProvider;

  private final Provider<com.belberio.apps.quiztube.threading.ThreadExecutor> commonProvider;

  public MatchResultServiceFactory(
      ResultModule module,
      Provider<QuizApp> appProvider,
      Provider<com.belberio.apps.quiztube.remoteconfig.RemoteConfig> scoreProvider,
      Provider<com.belberio.apps.quiztube.audio.SoundPlayer> messageProvider,
      Provider<com.belberio.apps.quiztube.event.EventTracker> soundProvider,
      Provider<com.belberio.apps.quiztube.threading.ThreadExecutor> commonProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert scoreProvider != null;
    this.scoreProvider = scoreProvider;
    assert messageProvider != null;
    this.messageProvider = messageProvider;
    assert soundProvider != null;
    this.soundProvider = soundProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
  }

  @Override
  public com.belberio.apps.quiztube.ads2.AdManager get() {
    // Java evaluates the arguments left to right, so the providers are resolved in this order
    // (app, score, message, sound, common) before the module is called. Only the module's result
    // is null-checked; a null from a provider is passed through.
    return Preconditions.checkNotNull(
        module.provideVideoAdManager(
            appProvider.get(),
            scoreProvider.get(),
            messageProvider.get(),
            soundProvider.get(),
            commonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.belberio.apps.quiztube.ads2.AdManager> create(
      ResultModule module,
      Provider<QuizApp> appProvider,
      Provider<com.belberio.apps.quiztube.remoteconfig.RemoteConfig> scoreProvider,
      Provider<com.belberio.apps.quiztube.audio.SoundPlayer> messageProvider,
      Provider<com.belberio.apps.quiztube.event.EventTracker> soundProvider,
      Provider<com.belberio.apps.quiztube.threading.ThreadExecutor> commonProvider) {
    // Builds the same object the constructor does, with the arguments in the same order.
    return new MatchResultServiceFactory(
        module, appProvider, scoreProvider, messageProvider, soundProvider, commonProvider);
  }
}
