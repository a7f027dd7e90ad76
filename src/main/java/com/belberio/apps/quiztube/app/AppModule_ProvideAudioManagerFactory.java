/*
 * Adapts AppModule.provideAudioManager to a Provider. On each get() it fetches the QuizApp and
 * asks the module for the audio service, and AppComponentImpl caches the result.
 */
package com.belberio.apps.quiztube.app;

import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final AppModule module;

  private final Provider<QuizApp> appProvider;

  public AppModule_ProvideAudioManagerFactory(AppModule module, Provider<QuizApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public AudioManager get() {
    // If getSystemService yields null, checkNotNull throws NullPointerException here, so null
    // never reaches WebViewQuizPlayer.
    return Preconditions.checkNotNull(
        module.provideAudioManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AudioManager> create(AppModule module, Provider<QuizApp> appProvider) {
    return new AppModule_ProvideAudioManagerFactory(module, appProvider);
  }
}
