/*
 * Dagger factory that returns the module's stored ProfileView on each get(), throwing if it is
 * null. ProfileComponent wraps it in DoubleCheck.
 */
package com.belberio.apps.quiztube.profile;

public final class ProfileViewFactory implements dagger.internal.Factory<ProfileView> {
  private final ProfileModule module;

  public ProfileViewFactory(ProfileModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProfileView get() {
    return dagger.internal.Preconditions
        .checkNotNull(
            module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ProfileView> create(ProfileModule module) {
    return new ProfileViewFactory(module);
  }
}
