/*
 * Wires the settings screen's presenter from two inputs: a SettingModule that holds the view, and
 * an AppComponent that supplies the sound player, profile session, authenticator, analytics,
 * feature discovery and local notification scheduler. Callers get a SettingComponentBuilder from
 * builder(), set both inputs and call build(). The private constructor then runs initialize, which
 * turns each input into a Provider and hands them all to the presenter factory. The view and
 * presenter providers are wrapped in DoubleCheck, so each is created once per component. The
 * AppComponent adapters pass every get() to the matching AppComponent method and reject a null
 * result.
 */
package com.belberio.apps.quiztube.settings;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingComponent implements SettingComponent {
  private Provider<SettingView> viewProvider;
  private Provider<SoundPlayer> preferencesProvider;
  private Provider<ProfileSession> userSessionProvider;
  private Provider<Authenticator> authenticationProvider;
  private Provider<AnalyticsEvents> analyticsProvider;
  private Provider<FeatureDiscovery> featureDiscoveryProvider;
  private Provider<LocalNotifScheduler> localPushProvider;
  private Provider<SettingPresenter> presenterProvider;

  /**
   * Reached only through SettingComponentBuilder.build, which has already refused a missing module
   * or app component; the assert is checked only when Java assertions are enabled.
   */
  private DaggerSettingComponent(SettingComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static SettingComponentBuilder builder() {
    return new SettingComponentBuilder();
  }

  /**
   * Order matters: every provider field must be assigned before presenterProvider is built,
   * because the presenter factory receives these Provider objects at construction and would
   * otherwise be handed null.
   */
  private void initialize(final SettingComponentBuilder builder) {
    // DoubleCheck caches the first value, so module.view() is called at most once per component.
    this.viewProvider = DoubleCheck.provider(SettingModule_ProvideViewFactory.create(builder.settingModule));
    // The AppComponent adapters are not cached and fetch from the app component whenever get() is
    // called. Because the presenter above them is cached, that happens once, when the presenter is
    // first built.
    this.preferencesProvider =
        new com_belberio_apps_quiztube_app_AppComponent_getMessageManager(builder.appComponent);
    this.userSessionProvider =
        new com_belberio_apps_quiztube_app_AppComponent_getUserManager(builder.appComponent);
    this.authenticationProvider =
        new com_belberio_apps_quiztube_app_AppComponent_getAuthenticationManager(builder.appComponent);
    this.analyticsProvider =
        new com_belberio_apps_quiztube_app_AppComponent_getNetworkManager(builder.appComponent);
    this.featureDiscoveryProvider =
        new com_belberio_apps_quiztube_app_AppComponent_getFeatureDiscoveryManager(builder.appComponent);
    this.localPushProvider =
        new com_belberio_apps_quiztube_app_AppComponent_getLocalPushManager(builder.appComponent);
    // Because of DoubleCheck, the first presenter() call builds the presenter by pulling one value
    // from each provider, and later calls return that same instance.
    this.presenterProvider =
        DoubleCheck.provider(
            SettingModule_ProvidePresenterFactory.create(
                builder.settingModule,
                viewProvider,
                preferencesProvider,
                userSessionProvider,
                authenticationProvider,
                analyticsProvider,
                featureDiscoveryProvider,
                localPushProvider));
  }

  @Override
  public SettingPresenter presenter() {
    return presenterProvider.get();
  }

  /**
   * Collects the two inputs; build() fails with IllegalStateException naming the missing type if
   * either setter was never called.
   */
  public static final class SettingComponentBuilder {
    private SettingModule settingModule;

    private AppComponent appComponent;

    private SettingComponentBuilder() {}

    public SettingComponent build() {
      if (settingModule == null) {
        throw new IllegalStateException(SettingModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws at once on a null argument, so the null checks in build
     * only catch a setter that was skipped.
     */
    public SettingComponentBuilder settingModule(SettingModule settingModule) {
      this.settingModule = Preconditions.checkNotNull(settingModule);
      return this;
    }

    public SettingComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.getUserManager to a Factory. get() calls through on every invocation,
   * keeps no instance, and throws NullPointerException with the given message if the app component
   * returns null. The other nested classes follow the same pattern for their own AppComponent
   * method.
   */
  private static class com_belberio_apps_quiztube_app_AppComponent_getUserManager
      implements Factory<ProfileSession> {
    private final AppComponent appComponent;

    com_belberio_apps_quiztube_app_AppComponent_getUserManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProfileSession get() {
      return Preconditions.checkNotNull(
          appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_belberio_apps_quiztube_app_AppComponent_getAuthenticationManager
      implements Factory<Authenticator> {
    private final AppComponent appComponent;

    com_belberio_apps_quiztube_app_AppComponent_getAuthenticationManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Authenticator get() {
      return Preconditions.checkNotNull(
          appComponent.getAuthenticationManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_belberio_apps_quiztube_app_AppComponent_getNetworkManager
      implements Factory<AnalyticsEvents> {
    private final AppComponent appComponent;

    com_belberio_apps_quiztube_app_AppComponent_getNetworkManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsEvents get() {
      return Preconditions.checkNotNull(
          appComponent.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_belberio_apps_quiztube_app_AppComponent_getFeatureDiscoveryManager
      implements Factory<FeatureDiscovery> {
    private final AppComponent appComponent;

    com_belberio_apps_quiztube_app_AppComponent_getFeatureDiscoveryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FeatureDiscovery get() {
      return Preconditions.checkNotNull(
          appComponent.getFeatureDiscoveryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_belberio_apps_quiztube_app_AppComponent_getLocalPushManager
      implements Factory<LocalNotifScheduler> {
    private final AppComponent appComponent;

    com_belberio_apps_quiztube_app_AppComponent_getLocalPushManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocalNotifScheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getLocalNotifScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_belberio_apps_quiztube_app_AppComponent_getMessageManager
      implements Factory<SoundPlayer> {
    private final AppComponent appComponent;

    com_belberio_apps_quiztube_app_AppComponent_getMessageManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SoundPlayer get() {
      return Preconditions.checkNotNull(
          appComponent.getMessageManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
