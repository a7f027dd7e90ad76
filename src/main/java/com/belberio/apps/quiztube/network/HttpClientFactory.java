/*
 * Supplies an OkHttpClient through NetworkModule.provideHttpClient. Because that method starts a
 * new builder on each call, each get() here yields a separate client, and a null result is
 * rejected.
 */
package com.belberio.apps.quiztube.network;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public HttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new HttpClientFactory(module);
  }
}
