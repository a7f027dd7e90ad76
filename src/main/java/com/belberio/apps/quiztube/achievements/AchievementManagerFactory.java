/*
 * Builds an AchievementManager on each get() call by taking a ThemeStore and a GiftsStore from
 * their providers and passing them to AchievementModule.provideAchievementManager. The static
 * create method is the entry point, and the constructor only stores its three arguments. Those
 * arguments are checked with assert statements, which run only when Java assertions are enabled.
 */
package com.belberio.apps.quiztube.achievements;

import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.theme.ThemeStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchievementManagerFactory implements Factory<AchievementManager> {
  private final AchievementModule module;

  private final Provider<ThemeStore> themeProvider;

  private final Provider<GiftsStore> giftsProvider;

  public AchievementManagerFactory(
      AchievementModule module,
      Provider<ThemeStore> themeProvider,
      Provider<GiftsStore> giftsProvider) {
    assert module != null;
    this.module = module;
    assert themeProvider != null;
    this.themeProvider = themeProvider;
    assert giftsProvider != null;
    this.giftsProvider = giftsProvider;
  }

  @Override
  public AchievementManager get() {
    // Each call asks both providers and the module again, and this class keeps no instance of its
    // own; a null from the module throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideAchievementManager(themeProvider.get(), giftsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AchievementManager> create(
      AchievementModule module,
      Provider<ThemeStore> themeProvider,
      Provider<GiftsStore> giftsProvider) {
    return new AchievementManagerFactory(module, themeProvider, giftsProvider);
  }
}
