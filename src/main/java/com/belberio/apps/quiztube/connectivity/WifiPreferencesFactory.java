/*
 * Dagger factory that builds WifiOnlyPreferences by taking the QuizApp from its provider and
 * passing it to ConnectivityModule.provideWifiPreferences.
 */
package com.belberio.apps.quiztube.connectivity;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Provider;

public final class WifiPreferencesFactory implements dagger.internal.Factory<WifiOnlyPreferences> {
  private final ConnectivityModule module;

  private final Provider<QuizApp> appProvider;

  public WifiPreferencesFactory(ConnectivityModule module, Provider<QuizApp> appProvider) {
    // These assert checks run only when Java assertions are enabled; otherwise null arguments pass
    // through unchecked.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public WifiOnlyPreferences get() {
    // Each call asks the module again, which opens the preferences anew; a null result throws a
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideWifiPreferences(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<WifiOnlyPreferences> create(
      ConnectivityModule module, Provider<QuizApp> appProvider) {
    return new WifiPreferencesFactory(module, appProvider);
  }
}
