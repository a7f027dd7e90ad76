/*
 * Dagger factory that hands out the module's LeaderboardRepository2 on each get(), rejecting a
 * null result with NullPointerException.
 */
package com.belberio.apps.quiztube.leaderboard;

public final class LeaderboardModuleProvideLeaderboardFactory  implements dagger.internal.Factory<LeaderboardRepository2>  {
  private final LeaderboardModule2 module;

  public LeaderboardModuleProvideLeaderboardFactory(LeaderboardModule2 module) {  
    // Checked only when assertions are enabled; otherwise a null module fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public LeaderboardRepository2 get() {  
    return dagger.internal.Preconditions.checkNotNull(module.getLeaderboard(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<LeaderboardRepository2> create(LeaderboardModule2 module) {  
    return new LeaderboardModuleProvideLeaderboardFactory(module);
  }
}
