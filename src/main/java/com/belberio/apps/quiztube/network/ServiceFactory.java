/*
 * Supplies MinVersionApi to Dagger. It takes a Retrofit from its provider and passes it to
 * NetworkModule.provideService. A null result is rejected with the checkNotNull message. get()
 * holds no cached instance, so each call builds again through the module.
 */
package com.belberio.apps.quiztube.network;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.minversion.MinVersionApi;

import retrofit2.Retrofit;

public final class ServiceFactory implements Factory<MinVersionApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MinVersionApi get() {
    return Preconditions.checkNotNull(
        module.provideService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MinVersionApi> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceFactory(module, retrofitProvider);
  }
}
