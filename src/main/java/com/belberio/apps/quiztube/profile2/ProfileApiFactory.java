/*
 * Supplies a ProfileApi on each get() by fetching a Retrofit from its provider and passing it to
 * ProfileModule.provideProfileApi. No instance is cached here, so every call goes back to the
 * module. A null result makes dagger's checkNotNull throw a NullPointerException carrying the
 * message shown.
 */
package com.belberio.apps.quiztube.profile2;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileApiFactory implements dagger.internal.Factory<ProfileApi> {
  private final ProfileModule module;

  private final Provider<Retrofit> retrofitProvider;

  @Override
  public ProfileApi get() {
    return provideProfileApi();
  }

  public ProfileApiFactory(ProfileModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts reject null only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public ProfileApi provideProfileApi() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideProfileApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ProfileApi> create(
      ProfileModule module, Provider<Retrofit> retrofitProvider) {
    return new ProfileApiFactory(module, retrofitProvider);
  }
}
