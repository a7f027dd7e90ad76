/*
 * Wraps AppModule.provideQuizApp in the Factory interface, so the component can obtain the QuizApp
 * by calling get, which asks the module each time.
 */
package com.belberio.apps.quiztube.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideQuizAppFactory implements Factory<QuizApp> {
  private final AppModule module;

  public AppModule_ProvideQuizAppFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public QuizApp get() {
    // A null application from the module fails here with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideQuizApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuizApp> create(AppModule module) {
    return new AppModule_ProvideQuizAppFactory(module);
  }
}
