/*
 * Dagger factory for ProfilePresenter. It holds the module and five providers, and each get()
 * pulls a value from every provider and passes them to provideProfilePresenter. Every get()
 * therefore builds a new presenter, whose constructor starts and animates the view.
 * ProfileComponent wraps this factory in DoubleCheck so that happens once.
 */
package com.belberio.apps.quiztube.profile;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

public final class ProfilePresenterFactory implements dagger.internal.Factory<ProfilePresenter> {
  private final ProfileModule module;

  private final Provider<ProfileView> viewProvider;

  private final Provider<ProfileSession> sessionProvider;

  private final Provider<LevelTracker> levelProvider;

  private final Provider<SoundPlayer> xpProvider;

  private final Provider<Authenticator> authProvider;

  public ProfilePresenterFactory(
      ProfileModule module,
      Provider<ProfileView> viewProvider,
      Provider<ProfileSession> sessionProvider,
      Provider<LevelTracker> levelProvider,
      Provider<SoundPlayer> xpProvider,
      Provider<Authenticator> authProvider) {
    // These asserts are active only when assertions are enabled; otherwise null providers fail
    // later in get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert levelProvider != null;
    this.levelProvider = levelProvider;
    assert xpProvider != null;
    this.xpProvider = xpProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
  }

  @Override
  public ProfilePresenter get() {
    // A null presenter from the module is turned into an exception with the given message.
    return dagger.internal.Preconditions
        .checkNotNull(
            module.provideProfilePresenter(
                viewProvider.get(),
                sessionProvider.get(),
                levelProvider.get(),
                xpProvider.get(),
                authProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by ProfileComponent.initialize.
   */
  public static dagger.internal.Factory<ProfilePresenter> create(
      ProfileModule module,
      Provider<ProfileView> viewProvider,
      Provider<ProfileSession> sessionProvider,
      Provider<LevelTracker> levelProvider,
      Provider<SoundPlayer> xpProvider,
      Provider<Authenticator> authProvider) {
    return new ProfilePresenterFactory(
        module, viewProvider, sessionProvider, levelProvider, xpProvider, authProvider);
  }
}
