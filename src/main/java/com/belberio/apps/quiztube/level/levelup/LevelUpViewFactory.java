/*
 * Supplies the view held by a LevelUpModule and throws a NullPointerException if it is null; the
 * component wraps this factory in DoubleCheck, so the view is fetched once.
 */
package com.belberio.apps.quiztube.level.levelup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LevelUpViewFactory implements Factory<LevelUpView> {
  private final LevelUpModule module;

  public LevelUpViewFactory(LevelUpModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LevelUpView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LevelUpView> create(LevelUpModule module) {
    return new LevelUpViewFactory(module);
  }
}
