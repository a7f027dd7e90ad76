/*
 * Supplies the view held by ThemeViewModule; each get() returns module.getView(), and a null
 * result throws NullPointerException.
 */
package com.belberio.apps.quiztube.theme_view;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemeViewView_Factory implements Factory<ThemeViewView> {
  private final ThemeViewModule module;

  public ThemeViewView_Factory(ThemeViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ThemeViewView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeViewView> create(ThemeViewModule module) {
    return new ThemeViewView_Factory(module);
  }
}
