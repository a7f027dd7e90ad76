/*
 * Builds a SoundPlayer on each get() by passing the QuizApp from appProvider to
 * AudioModule.provideSoundPlayer. create() and the constructor only store the module and provider,
 * so nothing is built until get() or provideSoundPlayer() is called.
 */
package com.belberio.apps.quiztube.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SoundPlayerFactory implements Factory<SoundPlayer> {
  private final AudioModule module;

  private final Provider<QuizApp> appProvider;

  public SoundPlayerFactory(AudioModule module, Provider<QuizApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SoundPlayer get() {
    return provideSoundPlayer();
  }

  public SoundPlayer provideSoundPlayer() {
    // A null from the module is not returned; it becomes a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.provideSoundPlayer(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SoundPlayer> create(AudioModule module,
      Provider<QuizApp> appProvider) {
    return new SoundPlayerFactory(module, appProvider);
  }
}
