/*
 * Supplies a ProfileRepository by passing a ProfileApi, fetched from its provider on each get(),
 * to ProfileModule.provideProfileLoader. Nothing is cached here, so every call asks the module
 * again. A null result makes dagger's checkNotNull throw a NullPointerException with the message
 * shown.
 */
package com.belberio.apps.quiztube.profile2;

import javax.inject.Provider;

public final class ProfileRepositoryFactory implements dagger.internal.Factory<ProfileRepository> {
  private final ProfileModule module;

  private final Provider<ProfileApi> apiProvider;

  @Override
  public ProfileRepository get() {
    return provideProfileRepository();
  }

  public ProfileRepositoryFactory(ProfileModule module, Provider<ProfileApi> apiProvider) {
    // These asserts reject null only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public ProfileRepository provideProfileRepository() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideProfileLoader(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ProfileRepository> create(
      ProfileModule module, Provider<ProfileApi> apiProvider) {
    return new ProfileRepositoryFactory(module, apiProvider);
  }
}
