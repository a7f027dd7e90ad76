/*
 * Dagger factory that returns the module's category on each get() and throws NullPointerException
 * with the given message when the getter returns null.
 */
package com.belberio.apps.quiztube.leaderboard;

import com.belberio.apps.quiztube.category.CategoryEntry;

public final class LeaderboardModuleProvideCategoryFactory implements dagger.internal.Factory<CategoryEntry>  {
  private final LeaderboardModule2 module;

  public LeaderboardModuleProvideCategoryFactory(LeaderboardModule2 module) {
    // The assert runs only when Java assertions are enabled; otherwise a null module surfaces at
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public CategoryEntry get() {  
    return dagger.internal.Preconditions.checkNotNull(
        module.getCategory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<CategoryEntry> create(LeaderboardModule2 module) {
    return new LeaderboardModuleProvideCategoryFactory(module);
  }
}
