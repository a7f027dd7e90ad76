/*
 * Dagger factory that, on each get(), takes the QuizApp from its provider and calls
 * GameModule.provideStatsStore, throwing with the Provides message if null comes back. No instance
 * is kept here, so each call reopens the preferences and creates a new GameStatsStore.
 */
package com.belberio.apps.quiztube.game;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GameModule_ProvideStatsStoreFactory implements Factory<GameStatsStore> {
  private final GameModule module;
  private final Provider<QuizApp> appProvider;

  public GameModule_ProvideStatsStoreFactory(GameModule module, Provider<QuizApp> appProvider) {  
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public GameStatsStore get() {  
    return Preconditions.checkNotNull(
        module.provideStatsStore(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GameStatsStore> create(GameModule module, Provider<QuizApp> appProvider) {  
    return new GameModule_ProvideStatsStoreFactory(module, appProvider);
  }
}
