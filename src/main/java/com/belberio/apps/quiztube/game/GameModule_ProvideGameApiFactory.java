/*
 * Dagger factory that builds a GameApi on each get() by taking the Retrofit instance from its
 * provider and handing it to GameModule.provideGameApi. It keeps no instance of its own, so each
 * call invokes the module again, and a null result throws with the Provides message.
 */
package com.belberio.apps.quiztube.game;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GameModule_ProvideGameApiFactory implements Factory<GameApi> {
  private final GameModule module;
  private final Provider<Retrofit> retrofitProvider;

  public GameModule_ProvideGameApiFactory(GameModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GameApi get() {  
    return Preconditions.checkNotNull(
        module.provideGameApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GameApi> create(GameModule module, Provider<Retrofit> retrofitProvider) {  
    return new GameModule_ProvideGameApiFactory(module, retrofitProvider);
  }
}
