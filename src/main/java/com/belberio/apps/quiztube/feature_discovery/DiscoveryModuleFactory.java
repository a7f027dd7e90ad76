/*
 * Dagger factory that builds FeatureDiscovery by passing the provided QuizApp to
 * DiscoveryModule.provideDiscoveryManager and throwing on a null result.
 */
package com.belberio.apps.quiztube.feature_discovery;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiscoveryModuleFactory implements Factory<FeatureDiscovery> {
  private final DiscoveryModule module;

  private final Provider<QuizApp> appProvider;

  public DiscoveryModuleFactory(DiscoveryModule module, Provider<QuizApp> appProvider) {
    // These asserts run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public FeatureDiscovery get() {
    // There is no caching here, so each get() builds a fresh manager that reloads its flags from
    // storage.
    return Preconditions.checkNotNull(
        module.provideDiscoveryManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeatureDiscovery> create(
      DiscoveryModule module, Provider<QuizApp> appProvider) {
    return new DiscoveryModuleFactory(module, appProvider);
  }
}
