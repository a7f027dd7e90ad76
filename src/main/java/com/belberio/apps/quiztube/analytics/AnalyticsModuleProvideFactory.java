/*
 * Supplies AnalyticsEvents on request: each get call pulls the application and tracker from their
 * providers and passes them to AnalyticsModule.provideAnalytics. The static create method is the
 * usual way to build one.
 */
package com.belberio.apps.quiztube.analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.app.QuizApp;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Provider;

public final class AnalyticsModuleProvideFactory implements Factory<AnalyticsEvents> {

  private final AnalyticsModule module;
  private final Provider<QuizApp> appProvider;
  private final Provider<Tracker> trackerProvider;

  public AnalyticsModuleProvideFactory(
      AnalyticsModule module,
      Provider<QuizApp> appProvider,
      Provider<Tracker> trackerProvider) {
    // These assert checks run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AnalyticsEvents get() {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returns
    // null. The providers are only queried here, so nothing is resolved until the first get.
    return Preconditions.checkNotNull(
        module.provideAnalytics(appProvider.get(), trackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call returns a new factory; nothing is cached here, so reuse of the result depends on the
   * module's singleton scope.
   */
  public static Factory<AnalyticsEvents> create(
      AnalyticsModule module,
      Provider<QuizApp> appProvider,
      Provider<Tracker> trackerProvider) {
    return new AnalyticsModuleProvideFactory(module, appProvider, trackerProvider);
  }
}
