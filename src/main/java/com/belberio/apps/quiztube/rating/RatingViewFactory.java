/*
 * Returns the view held by a RatingModule on each get, and throws NullPointerException with a
 * message if the module yields null. DaggerRatingComponent caches the result through DoubleCheck.
 */
package com.belberio.apps.quiztube.rating;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RatingViewFactory implements Factory<RatingView> {
  private final RatingModule module;

  public RatingViewFactory(RatingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RatingView get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RatingView> create(RatingModule module) {
    return new RatingViewFactory(module);
  }
}
