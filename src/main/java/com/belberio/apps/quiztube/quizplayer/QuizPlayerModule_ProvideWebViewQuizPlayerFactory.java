/*
 * Supplies a WebViewQuizPlayer on each get() by reading QuizApp and AudioManager from their
 * providers and passing them to the module's provide method. The module and both providers are
 * fixed at construction, and create() is a static shortcut to the constructor.
 */
package com.belberio.apps.quiztube.quizplayer;

import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Provider;

public final class QuizPlayerModule_ProvideWebViewQuizPlayerFactory implements Factory<WebViewQuizPlayer> {
  private final QuizPlayerModule module;

  private final Provider<QuizApp> quizAppProvider;

  private final Provider<AudioManager> audioManagerProvider;

  public QuizPlayerModule_ProvideWebViewQuizPlayerFactory(
                                                          QuizPlayerModule module,
                                                          Provider<QuizApp> quizAppProvider,
                                                          Provider<AudioManager> audioManagerProvider) {
    // These checks run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
    assert quizAppProvider != null;
    this.quizAppProvider = quizAppProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
  }

  @Override
  public WebViewQuizPlayer get() {  
    // Each call runs the module method anew with fresh provider values, and a null result throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideWebViewQuizPlayer(quizAppProvider.get(), audioManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebViewQuizPlayer> create(
      QuizPlayerModule module,
      Provider<QuizApp> quizAppProvider,
      Provider<AudioManager> audioManagerProvider) {  
    return new QuizPlayerModule_ProvideWebViewQuizPlayerFactory(module, quizAppProvider, audioManagerProvider);
  }
}
