/*
 * Supplies the ProfileSession from ProfileSessionModule, which needs no dependencies. This class
 * keeps no instance, so each get() reaches the module, which builds a new SessionManagerImpl. A
 * null result makes dagger's checkNotNull throw with the message shown.
 */
package com.belberio.apps.quiztube.profile2;

public final class ProfileSessionFactory implements dagger.internal.Factory<ProfileSession> {
  private final ProfileSessionModule module;

  @Override
  public ProfileSession get() {
    return provideProfileSession();
  }

  public ProfileSessionFactory(ProfileSessionModule module) {
    assert module != null;
    this.module = module;
  }

  public ProfileSession provideProfileSession() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideProfileSession(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ProfileSession> create(ProfileSessionModule module) {
    return new ProfileSessionFactory(module);
  }
}
