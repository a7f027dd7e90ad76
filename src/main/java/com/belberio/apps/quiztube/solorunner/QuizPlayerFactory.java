/*
 * Hands Dagger the QuizPlayer stored in SoloRunnerModule, so every get() returns that same player
 * object, and a null from the module becomes a NullPointerException.
 */
package com.belberio.apps.quiztube.solorunner;

import com.belberio.apps.quiztube.quizplayer.QuizPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuizPlayerFactory implements Factory<QuizPlayer> {
  private final SoloRunnerModule module;

  public QuizPlayerFactory(SoloRunnerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public QuizPlayer get() {
    return Preconditions.checkNotNull(
        module.quizPlayer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuizPlayer> create(SoloRunnerModule module) {
    return new QuizPlayerFactory(module);
  }
}
