/*
 * Hands out ValueStore instances by delegating each get() to the wrapped StarModule; it keeps no
 * cache, so every call reaches the module again.
 */
package com.belberio.apps.quiztube.star;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StarModuleProvideValueStoreFactory implements Factory<ValueStore> {
  private final StarModule module;

  public StarModuleProvideValueStoreFactory(StarModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ValueStore get() {
    return provideValueStore();
  }

  public static Factory<ValueStore> create(StarModule module) {
    return new StarModuleProvideValueStoreFactory(module);
  }

  /**
   * Proxies {@link StarModule#provideValueStore()}.
   */
  public ValueStore provideValueStore() {
    // A null from the module becomes an immediate NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideValueStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
