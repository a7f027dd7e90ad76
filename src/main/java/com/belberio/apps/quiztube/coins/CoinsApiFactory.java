/*
 * Supplies CoinsApi through CoinsModule. Each get takes a Retrofit from its provider and has the
 * module create the interface, and nothing is cached here. A null from the module becomes a
 * NullPointerException, and the constructor asserts check arguments only when assertions are
 * enabled.
 */
package com.belberio.apps.quiztube.coins;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class CoinsApiFactory implements Factory<CoinsApi> {
  private final CoinsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoinsApiFactory(CoinsModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CoinsApi get() {
    return Preconditions.checkNotNull(
        module.provideCoinsApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CoinsApi> create(CoinsModule module, Provider<Retrofit> retrofitProvider) {
    return new CoinsApiFactory(module, retrofitProvider);
  }
}
