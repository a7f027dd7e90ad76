/*
 * Supplies the Api instance to Dagger. It takes a Retrofit from its provider and hands it to
 * NetworkModule.provideApi. A null result is rejected with the checkNotNull message. get() does
 * not cache, so it calls the module every time it is asked.
 */
package com.belberio.apps.quiztube.network;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ApiFactory implements Factory<Api> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts run only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Api get() {
    return Preconditions.checkNotNull(
        module.provideApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call returns a new factory; no state is shared between factories.
   */
  public static Factory<Api> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiFactory(module, retrofitProvider);
  }
}
