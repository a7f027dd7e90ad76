/*
 * Dagger factory that creates a LongStore through StoreModule each time get is called, and turns a
 * null from the module into a NullPointerException with an explanatory message.
 */
package com.belberio.apps.quiztube.store2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class StoreModuleProvideFactory
    implements Factory<LongStore>{

  private final StoreModule module;

  public StoreModuleProvideFactory(
      StoreModule module) {
    // This check only runs when JVM assertions are enabled; otherwise a null module fails later,
    // in provideStore.
    assert module != null;
    this.module = module;
  }

  @Override
  public LongStore get() {
    return provideStore();
  }

  public static Factory<LongStore> create(
      StoreModule module) {
    return new StoreModuleProvideFactory(module);
  }

  /**
   * Proxies {@link StoreModule#provideStore()}.
   */
  public  LongStore provideStore() {
    return Preconditions.checkNotNull(
      module.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
