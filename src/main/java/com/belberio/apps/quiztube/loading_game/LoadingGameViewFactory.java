/*
 * Supplies the LoadingGameView held by the module. Each get() calls module.getView() and throws a
 * NullPointerException with a message if the module returns null.
 */
package com.belberio.apps.quiztube.loading_game;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoadingGameViewFactory implements Factory<LoadingGameView> {
  private final LoadingGameModule module;

  public LoadingGameViewFactory(LoadingGameModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoadingGameView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoadingGameView> create(LoadingGameModule module) {
    return new LoadingGameViewFactory(module);
  }
}
