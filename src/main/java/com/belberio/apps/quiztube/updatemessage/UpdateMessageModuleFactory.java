/*
 * Dagger factory for UpdateMessageStrategy. Each get() takes a QuizApp from appProvider and calls
 * provideUpdateMessageStrategy, which builds a new SharedPreferencesUpdateStrategy every time. A
 * null result throws with the given message.
 */
package com.belberio.apps.quiztube.updatemessage;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Provider;

public final class UpdateMessageModuleFactory implements dagger.internal.Factory<UpdateMessageStrategy> {
  private final UpdateMessageModule module;

  private final Provider<QuizApp> appProvider;

  public UpdateMessageModuleFactory(
      UpdateMessageModule module, Provider<QuizApp> appProvider) {
    // These asserts are active only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public UpdateMessageStrategy get() {
    return dagger.internal.Preconditions
        .checkNotNull(
            module.provideUpdateMessageStrategy(appProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<UpdateMessageStrategy> create(
      UpdateMessageModule module, Provider<QuizApp> appProvider) {
    return new UpdateMessageModuleFactory(module, appProvider);
  }
}
