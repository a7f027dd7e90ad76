/*
 * Dagger Factory that returns the view stored in DailyRewardModule, failing with a fixed message
 * if the module returns null; create is a shorthand for the constructor.
 */
package com.belberio.apps.quiztube.daily_reward;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class DailyRewardViewFactory implements Factory<DailyRewardView> {
  private final DailyRewardModule module;

  public DailyRewardViewFactory(DailyRewardModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DailyRewardView get() {
    return Preconditions.checkNotNull(
        module.getView(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DailyRewardView> create(DailyRewardModule module) {
    return new DailyRewardViewFactory(module);
  }
}
