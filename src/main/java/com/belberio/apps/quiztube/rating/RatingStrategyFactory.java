/*
 * Produces a RatingStrategy by passing the QuizApp from its provider to
 * RatingStrategyModule.provideRatingStrategy. get keeps nothing, so each call asks the module
 * again, and a null result throws NullPointerException.
 */
package com.belberio.apps.quiztube.rating;

import com.belberio.apps.quiztube.app.QuizApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RatingStrategyFactory implements Factory<RatingStrategy> {
  private final RatingStrategyModule module;

  private final Provider<QuizApp> quizAppProvider;

  public RatingStrategyFactory(RatingStrategyModule module, Provider<QuizApp> quizAppProvider) {
    assert module != null;
    this.module = module;
    assert quizAppProvider != null;
    this.quizAppProvider = quizAppProvider;
  }

  @Override
  public RatingStrategy get() {
    return Preconditions.checkNotNull(
        module.provideRatingStrategy(quizAppProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<RatingStrategy> create(RatingStrategyModule module, Provider<QuizApp> quizAppProvider) {
    return new RatingStrategyFactory(module, quizAppProvider);
  }
}
