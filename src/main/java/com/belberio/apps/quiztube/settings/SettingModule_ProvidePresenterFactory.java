/*
 * Turns SettingModule.providePresenter into a Factory. It stores the module and one Provider per
 * presenter dependency. Each get() pulls a fresh value from every provider, in the order of the
 * method's parameters, before calling the module. Nothing is cached here; DaggerSettingComponent
 * wraps the factory in DoubleCheck so the presenter is built once.
 */
package com.belberio.apps.quiztube.settings;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingModule_ProvidePresenterFactory implements Factory<SettingPresenter> {
  private final SettingModule module;
  private final Provider<SettingView> viewProvider;
  private final Provider<SoundPlayer> preferencesProvider;
  private final Provider<ProfileSession> userSessionProvider;
  private final Provider<Authenticator> authenticationProvider;
  private final Provider<AnalyticsEvents> analyticsProvider;
  private final Provider<FeatureDiscovery> featureDiscoveryProvider;
  private final Provider<LocalNotifScheduler> localPushProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider is stored and
   * fails later inside get().
   */
  public SettingModule_ProvidePresenterFactory(
      SettingModule module,
      Provider<SettingView> viewProvider,
      Provider<SoundPlayer> preferencesProvider,
      Provider<ProfileSession> userSessionProvider,
      Provider<Authenticator> authenticationProvider,
      Provider<AnalyticsEvents> analyticsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<LocalNotifScheduler> localPushProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert localPushProvider != null;
    this.localPushProvider = localPushProvider;
  }

  @Override
  public SettingPresenter get() {
    // A null result from providePresenter becomes a NullPointerException carrying the message
    // below, instead of a null presenter reaching the caller.
    return Preconditions.checkNotNull(module.providePresenter(
        viewProvider.get(), preferencesProvider.get(), userSessionProvider.get(), authenticationProvider.get(), analyticsProvider.get(), featureDiscoveryProvider.get(), localPushProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, used by DaggerSettingComponent.initialize with the
   * providers it has just assigned.
   */
  public static Factory<SettingPresenter> create(
      SettingModule module,
      Provider<SettingView> viewProvider,
      Provider<SoundPlayer> preferencesProvider,
      Provider<ProfileSession> userSessionProvider,
      Provider<Authenticator> authenticationProvider,
      Provider<AnalyticsEvents> analyticsProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<LocalNotifScheduler> localPushProvider) {
    return new SettingModule_ProvidePresenterFactory(
        module, viewProvider, preferencesProvider, userSessionProvider, authenticationProvider, analyticsProvider, featureDiscoveryProvider, localPushProvider);
  }
}
