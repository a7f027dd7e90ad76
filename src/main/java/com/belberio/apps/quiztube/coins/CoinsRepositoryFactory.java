/*
 * Supplies CoinsRepository by taking an instance from the CoinManager provider and passing it
 * through CoinsModule, which returns that same object. Each get repeats this with no caching here.
 * A null result becomes a NullPointerException with the message below.
 */
package com.belberio.apps.quiztube.coins;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoinsRepositoryFactory implements Factory<CoinsRepository> {
  private final CoinsModule module;

  private final Provider<CoinManager> serviceProvider;

  /**
   * The asserts reject null arguments only when assertions are enabled.
   */
  public CoinsRepositoryFactory(CoinsModule module, Provider<CoinManager> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CoinsRepository get() {
    return Preconditions.checkNotNull(
        module.provideCoinsRepository(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CoinsRepository> create(CoinsModule module,
      Provider<CoinManager> serviceProvider) {
    return new CoinsRepositoryFactory(module, serviceProvider);
  }
}
