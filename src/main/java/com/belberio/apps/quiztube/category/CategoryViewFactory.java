/*
 * Hands out the CategoryView held by CategoryModule, so every get() returns the view the module
 * was built with. A null from the module throws a NullPointerException with the message shown.
 */
package com.belberio.apps.quiztube.category;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CategoryViewFactory implements Factory<CategoryView> {
  private final CategoryModule module;

  public CategoryViewFactory(CategoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CategoryView get() {
    return provideCategoryView();
  }

  public CategoryView provideCategoryView() {
    return Preconditions.checkNotNull(
        module.provideCategoryView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategoryView> create(CategoryModule module) {
    return new CategoryViewFactory(module);
  }
}
