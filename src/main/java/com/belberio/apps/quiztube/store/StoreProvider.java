/*
 * A Dagger Factory that returns the StoreView held by StoreModule2, raising NullPointerException
 * if the module returns null. Every get() yields that same view.
 */
package com.belberio.apps.quiztube.store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StoreProvider implements Factory<StoreView> {
  private final StoreModule2 module;

  public StoreProvider(StoreModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public StoreView get() {
    return provideStore();
  }

  public static Factory<StoreView> create(StoreModule2 module) {
    return new StoreProvider(module);
  }

  public StoreView provideStore() {
    return Preconditions.checkNotNull(module.getStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
