/*
 * Builds the object graph for the theme screen from a ThemeViewModule and an AppComponent, and
 * hands out its single presenter. The Builder checks that both inputs are set. initialize then
 * wires one provider per presenter dependency: the view comes from the module, and the fourteen
 * app-level services are read from the AppComponent on each get() and rejected if null. These
 * providers feed ThemeViewPresenter_Factory, whose result DoubleCheck caches, so presenter()
 * returns the same presenter for the lifetime of one component instance.
 */
package com.belberio.apps.quiztube.theme_view;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.connectivity.WifiOnlyPreferences;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeViewComponentImpl implements ThemeViewComponent {
  /**
   * Cached through DoubleCheck, so every consumer in this component gets the one view instance the
   * module holds.
   */
  private Provider<ThemeViewView> viewProvider;

  private Provider<ThemeManager> themeManagerProvider;

  private Provider<ThemeStore> themeRepositoryProvider;

  private Provider<LongStore> longStoreProvider;

  private Provider<ValueStore> valueStoreProvider;

  private Provider<CoinsRepository> coinsRepositoryProvider;

  private Provider<ProfileSession> profileSessionProvider;

  private Provider<LevelTracker> levelTrackerProvider;

  private Provider<LifeManager> lifeManagerProvider;

  private Provider<WifiOnlyPreferences> wifiOnlyPreferencesProvider;

  private Provider<NetworkStatus> networkStatusProvider;

  private Provider<ProfileManager> profileManagerProvider;

  private Provider<SoundPlayer> soundPlayerProvider;

  private Provider<FeatureDiscovery> featureDiscoveryProvider;

  private Provider<AnalyticsEvents> analyticsEventsProvider;

  /**
   * Assigned last in initialize and cached by DoubleCheck, so the presenter is built on the first
   * presenter() call, not when the component is built.
   */
  private Provider<ThemeViewPresenter> presenterProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked both inputs;
   * the assert runs only when JVM assertions are enabled.
   */
  private ThemeViewComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: every provider must be assigned before presenterProvider, because
   * ThemeViewPresenter_Factory.create captures the provider references at that moment and a field
   * still null would be passed in.
   */
  private void initialize(final Builder builder) {

    this.viewProvider =
        DoubleCheck.provider(ThemeViewView_Factory.create(builder.themeViewModule));

    // Each anonymous Factory keeps its own reference to the builder's AppComponent and calls the
    // matching getter on every get(); nothing is cached, so repeated gets return whatever the
    // AppComponent returns each time.
    this.themeManagerProvider =
        new Factory<ThemeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeManager get() {
            // A null from the AppComponent fails here with a NullPointerException carrying this
            // message, instead of reaching the presenter constructor.
            return Preconditions.checkNotNull(
                appComponent.getThemeManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.themeRepositoryProvider =
        new Factory<ThemeStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeStore get() {
            return Preconditions.checkNotNull(
                appComponent.getThemeHolder(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The getter paired with a type does not always share its name: LongStore comes from
    // getLeaderboardProvider, ValueStore from getStarManager, ProfileSession from getUserManager,
    // ProfileManager from getQuizProvider, SoundPlayer from getMessageManager and AnalyticsEvents
    // from getNetworkManager.
    this.longStoreProvider =
        new Factory<LongStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LongStore get() {
            return Preconditions.checkNotNull(
                appComponent.getLeaderboardProvider(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.valueStoreProvider =
        new Factory<ValueStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ValueStore get() {
            return Preconditions.checkNotNull(
                appComponent.getStarManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.coinsRepositoryProvider =
        new Factory<CoinsRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CoinsRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getCoinsHolder(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.profileSessionProvider =
        new Factory<ProfileSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            return Preconditions.checkNotNull(
                appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.levelTrackerProvider =
        new Factory<LevelTracker>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LevelTracker get() {
            return Preconditions.checkNotNull(
                appComponent.getLevelManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.lifeManagerProvider =
        new Factory<LifeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LifeManager get() {
            return Preconditions.checkNotNull(
                appComponent.getLifesManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.wifiOnlyPreferencesProvider =
        new Factory<WifiOnlyPreferences>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public WifiOnlyPreferences get() {
            return Preconditions.checkNotNull(
                appComponent.getWifiOnlyPreferences(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.networkStatusProvider =
        new Factory<NetworkStatus>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NetworkStatus get() {
            return Preconditions.checkNotNull(
                appComponent.getNetworkStatus(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.profileManagerProvider =
        new Factory<ProfileManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileManager get() {
            return Preconditions.checkNotNull(
                appComponent.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.soundPlayerProvider =
        new Factory<SoundPlayer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoundPlayer get() {
            return Preconditions.checkNotNull(
                appComponent.getMessageManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.featureDiscoveryProvider =
        new Factory<FeatureDiscovery>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public FeatureDiscovery get() {
            return Preconditions.checkNotNull(
                appComponent.getFeatureDiscoveryManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.analyticsEventsProvider =
        new Factory<AnalyticsEvents>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsEvents get() {
            return Preconditions.checkNotNull(
                appComponent.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Arguments follow the parameter order of ThemeViewPresenter_Factory.create; every provider
    // has a distinct type, so a misordering fails to compile rather than mixing up dependencies.
    this.presenterProvider =
        DoubleCheck.provider(
            ThemeViewPresenter_Factory.create(
                builder.themeViewModule,
                viewProvider,
                themeManagerProvider,
                themeRepositoryProvider,
                longStoreProvider,
                valueStoreProvider,
                coinsRepositoryProvider,
                profileSessionProvider,
                levelTrackerProvider,
                lifeManagerProvider,
                wifiOnlyPreferencesProvider,
                networkStatusProvider,
                profileManagerProvider,
                soundPlayerProvider,
                featureDiscoveryProvider,
                analyticsEventsProvider));
  }

  /**
   * The first call builds the presenter, pulling every dependency from the providers above; later
   * calls return that same instance.
   */
  @Override
  public ThemeViewPresenter presenter() {
    return presenterProvider.get();
  }

  /**
   * Collects the two required inputs; build() succeeds only after both setters have been called.
   */
  public static final class Builder {
    private ThemeViewModule themeViewModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module is checked first, so with neither input set the IllegalStateException names
     * ThemeViewModule; with only the module set, it names AppComponent.
     */
    public ThemeViewComponent build() {
      if (themeViewModule == null) {
        throw new IllegalStateException(ThemeViewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ThemeViewComponentImpl(this);
    }

    /**
     * Rejects null immediately, so build() sees a null module only when this setter was never
     * called; the same holds for appComponent below.
     */
    public Builder themeViewModule(ThemeViewModule themeViewModule) {
      this.themeViewModule = Preconditions.checkNotNull(themeViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
