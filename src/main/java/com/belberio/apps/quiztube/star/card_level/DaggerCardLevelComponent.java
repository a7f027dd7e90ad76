/*
 * Wires the card level-up graph: a builder takes the module and the app component, and initialize
 * links the view, profile and presenter providers. The view and presenter providers are wrapped in
 * DoubleCheck, so each component instance returns one shared presenter built with one view.
 */
package com.belberio.apps.quiztube.star.card_level;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerCardLevelComponent implements CardLevelComponent {
  private Provider<CardLevelUpView> viewProvider;

  private Provider<ProfileSession> progressProvider;

  private Provider<CardLevelUpPresenter> presenterProvider;

  private DaggerCardLevelComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.viewProvider = DoubleCheck.provider(CardLevelViewProvider.create(builder.module));

    // Not cached: every get asks the app component for its user manager, so the session is read
    // when the presenter is first built.
    this.progressProvider =
        new Factory<ProfileSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            return Preconditions.checkNotNull(
              appComponent.getUserManager(),
              "Cannot return null from a non-@Nullable component method");
          }
        };

    // viewProvider and progressProvider must already be assigned, because they are captured here.
    this.presenterProvider =
        DoubleCheck.provider(CardLevelPresenterProvider.create(builder.module, viewProvider, progressProvider));
  }

  @Override
  public CardLevelUpPresenter presenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private CardLevelModule module;

    private AppComponent appComponent;

    private Builder() {}

    public CardLevelComponent build() {
      // Both inputs are required, and building without either throws an exception naming the
      // missing type.
      if (module == null) {
        throw new IllegalStateException(CardLevelModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCardLevelComponent(this);
    }

    public Builder setModule(CardLevelModule module) {
      // checkNotNull rejects a null module here, not later in build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
