/*
 * Dagger factory that supplies a HandlerExecutor by calling HandlerModule.provideExecutor each
 * time get runs. It throws if the module returns null, and create wraps a module in a new factory.
 */
package com.belberio.apps.quiztube.async;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerExecutorFactory
  implements Factory<HandlerExecutor> {
  private final HandlerModule module;

  public HandlerExecutorFactory(HandlerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HandlerExecutor get() {  
    return Preconditions.checkNotNull(module.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HandlerExecutor> create(HandlerModule module) {    
    return new HandlerExecutorFactory(module);
  }
}
