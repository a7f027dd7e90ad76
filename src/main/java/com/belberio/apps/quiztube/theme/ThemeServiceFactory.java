/*
 * Supplies the ThemeService by passing the Retrofit instance from its provider to ThemeModule each
 * time get is called. A null result throws NullPointerException, and create is a static shortcut
 * for the constructor.
 */
package com.belberio.apps.quiztube.theme;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ThemeServiceFactory implements Factory<ThemeService> {
  private final ThemeModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ThemeServiceFactory(ThemeModule module, Provider<Retrofit> retrofitProvider) {  
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ThemeService get() {  
    return Preconditions.checkNotNull(
        module.provideThemeService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeService> create(ThemeModule module, Provider<Retrofit> retrofitProvider) {  
    return new ThemeServiceFactory(module, retrofitProvider);
  }
}
