/*
 * Builds the dependency graph for the profile screen from a ProfileModule and the app-wide
 * AppComponent, both supplied through Builder. The view and presenter providers are wrapped in
 * DoubleCheck, so one component yields a single presenter no matter how often getPresenter is
 * called. The session, level, SoundPlayer and Authenticator providers ask AppComponent on each
 * get() and throw if it returns null. build() refuses to run unless both inputs were set.
 */
package com.belberio.apps.quiztube.profile;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class ProfileComponent implements ProfileComponentContract {
  private Provider<ProfileView> viewProvider;

  private Provider<ProfileSession> sessionProvider;

  private Provider<LevelTracker> levelProvider;

  /**
   * Supplies the SoundPlayer that the presenter keeps as xp, taken from
   * appComponent.getMessageManager().
   */
  private Provider<SoundPlayer> xpProvider;

  private Provider<Authenticator> authProvider;

  private Provider<ProfilePresenter> presenterProvider;

  /**
   * Reachable only through Builder.build, which has already checked that both builder fields are
   * non-null.
   */
  private ProfileComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Wrapped with DoubleCheck.provider. The four app-component providers below are not wrapped, so each of
    // their get() calls asks AppComponent again.
    this.viewProvider =
        dagger.internal.DoubleCheck.provider(ProfileViewFactory.create(builder.moduleBuilder));

    // Each anonymous factory copies builder.appComponent into its own field when initialize runs,
    // so it does not depend on the builder afterwards.
    this.sessionProvider =
        new Factory<ProfileSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            return dagger.internal.Preconditions
                .checkNotNull(
                    appComponent.getUserManager(),
                    "Cannot return null from a non-@Nullable component method");
          }
        };

    this.levelProvider =
        new Factory<LevelTracker>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LevelTracker get() {
            return dagger.internal.Preconditions
                .checkNotNull(
                    appComponent.getLevelManager(),
                    "Cannot return null from a non-@Nullable component method");
          }
        };

    this.xpProvider =
        new Factory<SoundPlayer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoundPlayer get() {
            return dagger.internal.Preconditions
                .checkNotNull(
                    appComponent.getMessageManager(),
                    "Cannot return null from a non-@Nullable component method");
          }
        };

    this.authProvider =
        new Factory<Authenticator>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Authenticator get() {
            return dagger.internal.Preconditions
                .checkNotNull(
                    appComponent.getAuthenticationManager(),
                    "Cannot return null from a non-@Nullable component method");
          }
        };

    // Built last because it needs all five other providers. With DoubleCheck,
    // provideProfilePresenter runs only on the first get().
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            ProfilePresenterFactory.create(
                builder.moduleBuilder,
                viewProvider,
                sessionProvider,
                levelProvider,
                xpProvider,
                authProvider));
  }

  /**
   * The first call constructs the presenter, which starts and animates the screen; later calls
   * return that same instance.
   */
  @Override
  public ProfilePresenter getPresenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private ProfileModule moduleBuilder;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming whichever input is missing, checking the module first.
     */
    public ProfileComponentContract build() {
      if (moduleBuilder == null) {
        throw new IllegalStateException(ProfileModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ProfileComponent(this);
    }

    public Builder profileModule(ProfileModule profileModule) {
      // Null is rejected when it is set rather than at build time.
      this.moduleBuilder = dagger.internal.Preconditions.checkNotNull(profileModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
