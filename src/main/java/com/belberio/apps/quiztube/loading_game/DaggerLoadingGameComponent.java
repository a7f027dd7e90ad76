/*
 * Wires the loading-game screen's dependencies. The Builder collects a LoadingGameModule and an
 * AppComponent, and initialize turns them into providers. The view and presenter providers are
 * wrapped in DoubleCheck, so each component hands out one cached instance of each. The fourteen
 * other providers forward every get() to an AppComponent method and throw if that method returns
 * null. getPresenter reads the presenter provider, which was created from the module, the view
 * provider and all fourteen app-level providers, so the cached presenter belongs to the view held
 * by this component's module.
 */
package com.belberio.apps.quiztube.loading_game;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import javax.inject.Provider;

/**
 * Constructing the component only creates provider objects in initialize; the anonymous factories
 * call into AppComponent only from their own get() methods.
 */
public final class DaggerLoadingGameComponent implements LoadingGameComponent {
  /**
   * Cached provider for the module's view; it is handed to the presenter factory and is not
   * exposed by the component interface.
   */
  private Provider<LoadingGameView> viewProvider;

  /**
   * This and the next thirteen providers are uncached: each get() calls the matching AppComponent
   * getter again, so whether callers see one shared object depends on AppComponent.
   */
  private Provider<ProfileSession> profileSessionProvider;

  private Provider<LifeManager> lifeManagerProvider;

  private Provider<CoinsRepository> coinsRepositoryProvider;

  private Provider<SoloMatchManager> soloMatchManagerProvider;

  private Provider<LevelTracker> levelTrackerProvider;

  private Provider<GameRepository> gameRepositoryProvider;

  private Provider<ProfileManager> profileManagerProvider;

  private Provider<SoundPlayer> soundPlayerProvider;

  private Provider<LongStore> longStoreProvider;

  private Provider<ValueStore> valueStoreProvider;

  private Provider<FeatureDiscovery> featureDiscoveryProvider;

  private Provider<ThemeStore> themeStoreProvider;

  private Provider<ThemeManager> themeManagerProvider;

  private Provider<AnalyticsEvents> analyticsEventsProvider;

  /**
   * Cached provider; the presenter is built the first time getPresenter runs, not when the
   * component is created.
   */
  private Provider<LoadingGamePresenter> presenterProvider;

  private DaggerLoadingGameComponent(Builder builder) {
    // Checked only when assertions are enabled; the constructor is private, so build() is the only
    // caller, and build() has already rejected missing parts.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck makes the first get() create the value under a lock and returns that same
    // instance on every later call.
    this.viewProvider =
        DoubleCheck.provider(LoadingGameViewFactory.create(builder.loadingGameModule));

    this.profileSessionProvider =
        new Factory<ProfileSession>() {
          // Each anonymous factory reads builder.appComponent once, when initialize creates it.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            // Preconditions.checkNotNull throws NullPointerException with this message when the
            // AppComponent getter returns null; every factory below follows the same pattern.
            return Preconditions.checkNotNull(
                appComponent.getUserManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.lifeManagerProvider =
        new Factory<LifeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LifeManager get() {
            return Preconditions.checkNotNull(
                appComponent.getLifesManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.coinsRepositoryProvider =
        new Factory<CoinsRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CoinsRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getCoinsHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.soloMatchManagerProvider =
        new Factory<SoloMatchManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoloMatchManager get() {
            return Preconditions.checkNotNull(
                appComponent.getMatchManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.levelTrackerProvider =
        new Factory<LevelTracker>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LevelTracker get() {
            return Preconditions.checkNotNull(
                appComponent.getLevelManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.gameRepositoryProvider =
        new Factory<GameRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public GameRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getGameManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.profileManagerProvider =
        new Factory<ProfileManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileManager get() {
            return Preconditions.checkNotNull(
                appComponent.getQuizProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.soundPlayerProvider =
        new Factory<SoundPlayer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoundPlayer get() {
            return Preconditions.checkNotNull(
                appComponent.getMessageManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.longStoreProvider =
        new Factory<LongStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LongStore get() {
            return Preconditions.checkNotNull(
                appComponent.getLeaderboardProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.valueStoreProvider =
        new Factory<ValueStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ValueStore get() {
            return Preconditions.checkNotNull(
                appComponent.getStarManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.featureDiscoveryProvider =
        new Factory<FeatureDiscovery>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public FeatureDiscovery get() {
            return Preconditions.checkNotNull(
                appComponent.getFeatureDiscoveryManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.themeStoreProvider =
        new Factory<ThemeStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeStore get() {
            return Preconditions.checkNotNull(
                appComponent.getThemeHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.themeManagerProvider =
        new Factory<ThemeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeManager get() {
            return Preconditions.checkNotNull(
                appComponent.getThemeManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.analyticsEventsProvider =
        new Factory<AnalyticsEvents>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsEvents get() {
            return Preconditions.checkNotNull(
                appComponent.getNetworkManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Created last because it takes every provider above as input, together with the module;
    // DoubleCheck caches the result, so one component yields one presenter.
    this.presenterProvider =
        DoubleCheck.provider(
            LoadingGamePresenterFactory.create(
                builder.loadingGameModule,
                viewProvider,
                profileSessionProvider,
                lifeManagerProvider,
                coinsRepositoryProvider,
                soloMatchManagerProvider,
                levelTrackerProvider,
                gameRepositoryProvider,
                profileManagerProvider,
                soundPlayerProvider,
                longStoreProvider,
                valueStoreProvider,
                featureDiscoveryProvider,
                themeStoreProvider,
                themeManagerProvider,
                analyticsEventsProvider));
  }

  @Override
  public LoadingGamePresenter getPresenter() {
    // Repeated calls return the same cached presenter.
    return presenterProvider.get();
  }

  /**
   * Both setters must be called, in either order, before build(). Each setter rejects null
   * immediately, and build() throws IllegalStateException naming the part that is still unset,
   * checking the module first.
   */
  public static final class Builder {
    private LoadingGameModule loadingGameModule;
    private AppComponent appComponent;

    private Builder() {}

    public LoadingGameComponent build() {
      if (loadingGameModule == null) {
        throw new IllegalStateException(
            LoadingGameModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // The builder itself is passed on, and the component reads both of its fields during
      // construction.
      return new DaggerLoadingGameComponent(this);
    }

    public Builder loadingGameModule(LoadingGameModule loadingGameModule) {
      this.loadingGameModule = Preconditions.checkNotNull(loadingGameModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
