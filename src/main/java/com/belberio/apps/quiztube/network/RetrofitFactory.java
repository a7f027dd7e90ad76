/*
 * Supplies Retrofit to Dagger by taking an OkHttpClient and a base URL from their providers and
 * passing both to NetworkModule.provideRetrofit. Java evaluates the arguments left to right, so
 * the client provider is asked before the URL provider. get() keeps nothing between calls, and a
 * null result is rejected with the checkNotNull message.
 */
package com.belberio.apps.quiztube.network;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  public RetrofitFactory(
      NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(clientProvider.get(), baseUrlProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
    return new RetrofitFactory(module, clientProvider, baseUrlProvider);
  }
}
