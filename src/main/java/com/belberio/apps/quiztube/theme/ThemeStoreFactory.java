/*
 * Supplies the ThemeStore by passing the app from its provider to ThemeModule on each get call. A
 * null result throws NullPointerException with a message, and create is a static shortcut for the
 * constructor.
 */
package com.belberio.apps.quiztube.theme;

import com.belberio.apps.quiztube.app.QuizApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeStoreFactory implements Factory<ThemeStore> {
  private final ThemeModule module;

  private final Provider<QuizApp> appProvider;

  public ThemeStoreFactory(ThemeModule module, Provider<QuizApp> appProvider) {  
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public ThemeStore get() {  
    return Preconditions.checkNotNull(
        module.provideThemeStore(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeStore> create(ThemeModule module, Provider<QuizApp> appProvider) {  
    return new ThemeStoreFactory(module, appProvider);
  }
}
