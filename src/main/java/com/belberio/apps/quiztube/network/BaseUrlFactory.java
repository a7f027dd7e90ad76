/*
 * Supplies the backend base URL string by calling NetworkModule.provideBaseUrl on each get(), and
 * rejects a null result with the checkNotNull message.
 */
package com.belberio.apps.quiztube.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  private final NetworkModule module;

  public BaseUrlFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(NetworkModule module) {
    return new BaseUrlFactory(module);
  }
}
