/*
 * Supplies the view held by the module to the dependency graph and turns a null view into an
 * exception; the component caches the first result.
 */
package com.belberio.apps.quiztube.star.card_level;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardLevelViewProvider implements Factory<CardLevelUpView> {
  private final CardLevelModule module;

  public CardLevelViewProvider(CardLevelModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CardLevelUpView get() {
    return Preconditions.checkNotNull(
      module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CardLevelUpView> create(CardLevelModule module) {
    return new CardLevelViewProvider(module);
  }
}
