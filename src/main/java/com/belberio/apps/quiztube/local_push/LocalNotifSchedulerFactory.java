/*
 * Dagger-style provider for LocalNotifScheduler. It holds the module and three providers. On each
 * get it pulls the app, the profile session and the analytics from those providers and passes them
 * to the module's factory method. The create method only wraps the constructor, so both ways of
 * building the factory behave the same.
 */
package com.belberio.apps.quiztube.local_push;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalNotifSchedulerFactory implements Factory<LocalNotifScheduler> {
  private final LocalPushModule module;

  private final Provider<QuizApp> appProvider;

  private final Provider<ProfileSession> userProvider;

  private final Provider<AnalyticsEvents> analyticsProvider;

  public LocalNotifSchedulerFactory(
      LocalPushModule module,
      Provider<QuizApp> appProvider,
      Provider<ProfileSession> userProvider,
      Provider<AnalyticsEvents> analyticsProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LocalNotifScheduler get() {  
    // A null from the module fails here with a message instead of being injected. Each get builds
    // a new LocalNotifSchedulerImpl, because provideLocalNotifScheduler creates one per call.
    return Preconditions.checkNotNull(
        module.provideLocalNotifScheduler(
        appProvider.get(), userProvider.get(), analyticsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalNotifScheduler> create(
      LocalPushModule module,
      Provider<QuizApp> appProvider,
      Provider<ProfileSession> userProvider,
      Provider<AnalyticsEvents> analyticsProvider) {
    return new LocalNotifSchedulerFactory(module, appProvider, userProvider, analyticsProvider);
  }
}
