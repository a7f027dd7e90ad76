/*
 * Builds a PlayedStore through PlayedStoreModule, resolving the app and the HandlerExecutor from
 * their providers on each get() and passing both to providePlayedStore. A null result raises an
 * error with the quoted message instead of being returned.
 */
package com.belberio.apps.quiztube.played;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.async.HandlerExecutor;

import javax.inject.Provider;

public final class PlayedStoreFactory implements dagger.internal.Factory<PlayedStore> {
  private final PlayedStoreModule module;

  private final Provider<QuizApp> appProvider;

  private final Provider<HandlerExecutor> databaseProvider;

  public PlayedStoreFactory(
      PlayedStoreModule module, Provider<QuizApp> appProvider, Provider<HandlerExecutor> databaseProvider) {
    // Checked only when JVM assertions are enabled; otherwise nulls are stored and fail only when
    // providePlayedStore uses them.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlayedStore get() {
    return providePlayedStore();
  }

  /**
   * Each call invokes the module again; no instance is kept in this factory.
   */
  public PlayedStore providePlayedStore() {
    return dagger.internal.Preconditions.checkNotNull(
        module.providePlayedStore(appProvider.get(), databaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<PlayedStore> create(
      PlayedStoreModule module,
      Provider<QuizApp> appProvider,
      Provider<HandlerExecutor> databaseProvider) {
    return new PlayedStoreFactory(module, appProvider, databaseProvider);
  }
}
