/*
 * Builds the object graph for the home screen: a builder collects a HomeModule and the app-wide
 * AppComponent, and initialize turns them into a set of providers that ends in one cached
 * HomePresenter. Eleven app services are pulled from AppComponent through small factories that
 * look the service up again on every get and reject null. The view and the presenter are wrapped
 * with DoubleCheck, so each is created once per component. Callers must use builder(), set both
 * inputs, then call build(); getHomePresenter is the only thing the component hands out.
 */
package com.belberio.apps.quiztube.home;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * HomeView builds one of these in its init, so each home view gets its own graph and its own
 * presenter.
 */
public final class DaggerHomeComponent implements HomeComponent {
    /**
     * Memoized by DoubleCheck, so repeated getHomePresenter calls return the same presenter.
     */
    private Provider<HomePresenter> homePresenterProvider;

    private Provider<HomeView2> homeViewProvider;

    private Provider<ProfileSession> repositoryProvider;

    private Provider<ThemeManager> themeRepositoryProvider;

    private Provider<CoinsRepository> coinsManagerProvider;

    private Provider<GiftsStore> giftsManagerProvider;

    private Provider<LevelTracker> levelManagerProvider;

    private Provider<LifeManager> lifeManagerProvider;

    private Provider<ProfileManager> sessionProvider;

    private Provider<SoundPlayer> configProvider;

    private Provider<FeatureDiscovery> onBoardingManagerProvider;

    private Provider<ThreadExecutor> drawManagerProvider;

    private Provider<AnalyticsEvents> adManagerProvider;

    /**
     * Private, so the only way in is HomeComponentBuilder.build, which has already checked both
     * inputs; the assert fires only when JVM assertions are enabled.
     */
    private DaggerHomeComponent(HomeComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static HomeComponentBuilder builder() {
        return new HomeComponentBuilder();
    }

    private void initialize(final HomeComponentBuilder builder) {

        // DoubleCheck.provider wraps the view factory, so the view supplied by the module is
        // resolved at most once and then reused.
        this.homeViewProvider = dagger.internal.DoubleCheck.provider(HomeViewFactory.create(builder.homeModule));

        // Each anonymous Factory copies builder.appComponent into its own field when it is
        // created, so a later setAppComponent call on the same builder does not affect an already
        // built component. Every get goes back to that AppComponent and throws
        // NullPointerException with this message if the getter returns null.
        this.repositoryProvider = new Factory<ProfileSession>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileSession get() {
                return Preconditions.checkNotNull(appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.themeRepositoryProvider = new Factory<ThemeManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThemeManager get() {
                return Preconditions.checkNotNull(appComponent.getThemeManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.coinsManagerProvider = new Factory<CoinsRepository>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public CoinsRepository get() {
                return Preconditions.checkNotNull(appComponent.getCoinsHolder(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.giftsManagerProvider = new Factory<GiftsStore>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public GiftsStore get() {
                return Preconditions.checkNotNull(appComponent.getGiftsManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.levelManagerProvider = new Factory<LevelTracker>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public LevelTracker get() {
                return Preconditions.checkNotNull(appComponent.getLevelManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.lifeManagerProvider = new Factory<LifeManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public LifeManager get() {
                return Preconditions.checkNotNull(appComponent.getLifesManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // sessionProvider serves the ProfileManager from getQuizProvider; the next three providers
        // likewise take the SoundPlayer, ThreadExecutor and AnalyticsEvents from
        // getMessageManager, getAnalyticsHelper and getNetworkManager.
        this.sessionProvider = new Factory<ProfileManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileManager get() {
                return Preconditions.checkNotNull(appComponent.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.configProvider = new Factory<SoundPlayer>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public SoundPlayer get() {
                return Preconditions.checkNotNull(appComponent.getMessageManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.onBoardingManagerProvider = new Factory<FeatureDiscovery>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public FeatureDiscovery get() {
                return Preconditions.checkNotNull(appComponent.getFeatureDiscoveryManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.drawManagerProvider = new Factory<ThreadExecutor>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThreadExecutor get() {
                return Preconditions.checkNotNull(appComponent.getAnalyticsHelper(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.adManagerProvider = new Factory<AnalyticsEvents>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AnalyticsEvents get() {
                return Preconditions.checkNotNull(appComponent.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Must come last: HomePresenterFactory.create receives the provider objects themselves, so
        // any field not yet assigned would be passed as null. DoubleCheck then combines the view
        // and eleven service providers into one presenter on the first get.
        this.homePresenterProvider = dagger.internal.DoubleCheck.provider(HomePresenterFactory.create(builder.homeModule, homeViewProvider, repositoryProvider, themeRepositoryProvider, coinsManagerProvider, giftsManagerProvider, levelManagerProvider, lifeManagerProvider, sessionProvider, configProvider, onBoardingManagerProvider, drawManagerProvider, adManagerProvider));
    }

    @Override
    public HomePresenter getHomePresenter() {
        // The first call builds the presenter through the factory chain; later calls return that
        // same instance.
        return homePresenterProvider.get();
    }

    /**
     * Collects the two required inputs; each setter returns the builder so calls can be chained.
     */
    public static final class HomeComponentBuilder {
        private HomeModule homeModule;

        private AppComponent appComponent;

        private HomeComponentBuilder() {
        }

        /**
         * Both inputs are required: a missing one raises IllegalStateException naming its class,
         * and no component is created.
         */
        public HomeComponent build() {
            if (homeModule == null) {
                throw new IllegalStateException(HomeModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerHomeComponent(this);
        }

        /**
         * A null argument is rejected here with a NullPointerException, so build only finds a null
         * field when the setter was never called.
         */
        public HomeComponentBuilder setHomeModule(HomeModule homeModule) {
            this.homeModule = Preconditions.checkNotNull(homeModule);
            return this;
        }

        public HomeComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
