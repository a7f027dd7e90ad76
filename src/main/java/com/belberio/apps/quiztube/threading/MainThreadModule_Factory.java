/*
 * Dagger factory that calls MainThreadModule.provideMainThreadExecutor on each get(), so every
 * call creates a new executor and Handler; a null return throws with the Provides message.
 */
package com.belberio.apps.quiztube.threading;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainThreadModule_Factory implements Factory<ThreadExecutor> {
  private final MainThreadModule module;

  public MainThreadModule_Factory(MainThreadModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ThreadExecutor get() {  
    return Preconditions.checkNotNull(
        module.provideMainThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadExecutor> create(MainThreadModule module) {  
    return new MainThreadModule_Factory(module);
  }
}
