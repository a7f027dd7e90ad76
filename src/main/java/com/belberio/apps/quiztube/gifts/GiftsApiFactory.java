/*
 * Supplies the GiftsApi. On each get() it reads a Retrofit instance from its provider and passes
 * it to GiftsModule.provideGiftsApi, and a null result becomes a NullPointerException with the
 * message shown.
 */
package com.belberio.apps.quiztube.gifts;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GiftsApiFactory implements dagger.internal.Factory<GiftsApi> {
  private final GiftsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public GiftsApiFactory(GiftsModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public GiftsApi get() {  
    return dagger.internal.Preconditions.checkNotNull(
        module.provideGiftsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<GiftsApi> create(GiftsModule module, Provider<Retrofit> retrofitProvider) {  
    return new GiftsApiFactory(module, retrofitProvider);
  }
}
