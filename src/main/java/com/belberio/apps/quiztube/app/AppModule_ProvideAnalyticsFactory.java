/*
 * Adapts AppModule.provideAnalytics to a Provider, so the component can wrap it in DoubleCheck. On
 * each get() it fetches the QuizApp from its provider, asks the module for a new AppActivator, and
 * refuses a null result.
 */
package com.belberio.apps.quiztube.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAnalyticsFactory implements Factory<AppActivator> {
  private final AppModule module;

  private final Provider<QuizApp> appProvider;

  public AppModule_ProvideAnalyticsFactory(AppModule module, Provider<QuizApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public AppActivator get() {
    // Creates a new AppActivator on every call, so callers needing one shared instance must go
    // through DoubleCheck. A null result throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideAnalytics(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppActivator> create(AppModule module,
      Provider<QuizApp> appProvider) {
    return new AppModule_ProvideAnalyticsFactory(module, appProvider);
  }
}
