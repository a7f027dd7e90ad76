/*
 * Dagger factory whose get() calls provideLevelTracker, which builds a new DefaultLevelTracker on
 * each call. A null result becomes a NullPointerException.
 */
package com.belberio.apps.quiztube.level;

public final class LevelModuleProvideLevelTrackerFactory  implements dagger.internal.Factory<LevelTracker>  {
  private final LevelModule module;

  public LevelModuleProvideLevelTrackerFactory(LevelModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }
  
  @Override 
  public LevelTracker get() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideLevelTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static dagger.internal.Factory<LevelTracker> create(LevelModule module) {  
    return new LevelModuleProvideLevelTrackerFactory(module);
  }
}
