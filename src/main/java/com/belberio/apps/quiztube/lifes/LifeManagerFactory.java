/*
 * Builds LifeManager instances for Dagger by passing an executor from gameProvider and a
 * notification scheduler from pushProvider to the module's provideLifeManager. Both providers are
 * asked again on each get() call. A null from the module becomes a NullPointerException with the
 * message shown.
 */
package com.belberio.apps.quiztube.lifes;

import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link LifeManagerModule} can provide a {@link LifeManager} factory
 */
public final class LifeManagerFactory implements Factory<LifeManager> {
  private final LifeManagerModule lifeManagerModule;
  private final Provider<ThreadExecutor> gameProvider;
  private final Provider<LocalNotifScheduler> pushProvider;

  public LifeManagerFactory(
      LifeManagerModule lifeManagerModule,
      Provider<ThreadExecutor> gameProvider,
      Provider<LocalNotifScheduler> pushProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored as given.
    assert lifeManagerModule != null;
    this.lifeManagerModule = lifeManagerModule;
    assert gameProvider != null;
    this.gameProvider = gameProvider;
    assert pushProvider != null;
    this.pushProvider = pushProvider;
  }

  @Override
  public LifeManager get() {
    return Preconditions.checkNotNull(
        lifeManagerModule.provideLifeManager(gameProvider.get(), pushProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LifeManager> create(
      LifeManagerModule lifeManagerModule,
      Provider<ThreadExecutor> gameProvider,
      Provider<LocalNotifScheduler> pushProvider) {
    return new LifeManagerFactory(lifeManagerModule, gameProvider, pushProvider);
  }
}
