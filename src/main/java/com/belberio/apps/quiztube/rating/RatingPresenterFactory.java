/*
 * Creates a RatingPresenter by taking one instance from each of four providers and handing them to
 * RatingModule.providePresenter. It keeps no instance itself, so each get builds a new presenter.
 * DaggerRatingComponent wraps this factory in DoubleCheck so that one presenter is reused. create
 * is the static entry point used when wiring the component.
 */
package com.belberio.apps.quiztube.rating;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RatingPresenterFactory implements Factory<RatingPresenter> {
  private final RatingModule module;

  private final Provider<RatingView> viewProvider;

  private final Provider<ProfileSession> repositoryProvider;

  private final Provider<RatingStrategy> strategyProvider;

  private final Provider<AnalyticsEvents> analyticsProvider;

  public RatingPresenterFactory(
      RatingModule module,
      Provider<RatingView> viewProvider,
      Provider<ProfileSession> repositoryProvider,
      Provider<RatingStrategy> strategyProvider,
      Provider<AnalyticsEvents> analyticsProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument surfaces
    // later, as a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert strategyProvider != null;
    this.strategyProvider = strategyProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RatingPresenter get() {
    // If the module returns null, this throws NullPointerException with the message instead of
    // returning null.
    return Preconditions.checkNotNull(
        module.providePresenter(
            viewProvider.get(),
            repositoryProvider.get(),
            strategyProvider.get(),
            analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RatingPresenter> create(
      RatingModule module,
      Provider<RatingView> viewProvider,
      Provider<ProfileSession> repositoryProvider,
      Provider<RatingStrategy> strategyProvider,
      Provider<AnalyticsEvents> analyticsProvider) {
    return new RatingPresenterFactory(module, viewProvider, repositoryProvider, strategyProvider, analyticsProvider);
  }
}
