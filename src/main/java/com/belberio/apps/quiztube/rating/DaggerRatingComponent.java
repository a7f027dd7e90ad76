/*
 * Builds and holds the object graph behind the rating screen. The Builder requires both a
 * RatingModule and an AppComponent before build succeeds. initialize then wires one provider per
 * dependency. The view and presenter providers are wrapped in DoubleCheck, so each object is
 * created on the first get and reused for the component's lifetime. The session, strategy and
 * analytics providers ask the AppComponent again on every get. The presenter provider is wired
 * last because its factory takes the other four providers.
 */
package com.belberio.apps.quiztube.rating;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRatingComponent implements RatingComponent {
  private Provider<RatingPresenter> presenterProvider;

  private Provider<RatingView> viewProvider;

  private Provider<ProfileSession> repositoryProvider;

  private Provider<RatingStrategy> strategyProvider;

  private Provider<AnalyticsEvents> analyticsProvider;

  private DaggerRatingComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck caches the module's view, so every consumer within this component gets the same
    // instance.
    this.viewProvider = dagger.internal.DoubleCheck.provider(RatingViewFactory.create(builder.ratingModule));

    // If the AppComponent accessor returns null, get throws a NullPointerException with this
    // message instead of passing null on to the presenter.
    this.repositoryProvider =
        new Factory<ProfileSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            return Preconditions.checkNotNull(
                appComponent.getUserManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.strategyProvider =
        new Factory<RatingStrategy>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RatingStrategy get() {
            return Preconditions.checkNotNull(
                appComponent.getRatingManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Analytics events are taken from the AppComponent's getNetworkManager accessor.
    this.analyticsProvider =
        new Factory<AnalyticsEvents>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsEvents get() {
            return Preconditions.checkNotNull(
                appComponent.getNetworkManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            RatingPresenterFactory.create(
                builder.ratingModule,
                viewProvider,
                repositoryProvider,
                strategyProvider,
                analyticsProvider));
  }

  /**
   * Returns the same presenter on every call, because its provider is cached.
   */
  @Override
  public RatingPresenter presenter() {
    return presenterProvider.get();
  }

  public static final class Builder {
    private RatingModule ratingModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming whichever dependency is missing, checking the module
     * first.
     */
    public RatingComponent build() {
      if (ratingModule == null) {
        throw new IllegalStateException(
            RatingModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRatingComponent(this);
    }

    /**
     * A null argument fails here at once with a NullPointerException, rather than later in build.
     */
    public Builder setRatingModule(RatingModule ratingModule) {
      this.ratingModule = Preconditions.checkNotNull(ratingModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
