/*
 * Wires the result screen's dependencies by hand in Dagger style. Values from ResultModule and
 * AppComponent are exposed as Providers, which feed the two ad factories and then the factory
 * behind the presenter provider. Builder requires both a ResultModule and an AppComponent, and the
 * constructor then runs initialize once to assign every provider. The view, result, interstitial
 * ads, video ad manager and presenter providers are wrapped in DoubleCheck, so each builds its
 * value once per component; the AppComponent bridges call through on every get. getPresenter is
 * the only entry point: the presenter is built on its first call and reused afterwards.
 */
package com.belberio.apps.quiztube.match.result;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.ads.InterstitialAds;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.rating.RatingStrategy;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.ads2.AdManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResultComponentImpl implements ResultComponent
{
    /**
     * Holds the SoloMatchResultView; resultProvider2 holds the SoloMatchResult.
     */
    private Provider<SoloMatchResultView> resultProvider;
    private Provider<SoloMatchResult> resultProvider2;
    private Provider<ThemeManager> themeManagerProvider;
    private Provider<com.belberio.apps.quiztube.theme.ThemeStore> themeHolderProvider;
    private Provider<ProfileSession> userManagerProvider;
    private Provider<LevelTracker> levelTrackerProvider;
    private Provider<LifeManager> lifeManagerProvider;
    private Provider<CoinsRepository> coinsRepositoryProvider;
    private Provider<RemoteConfig> settingsHolderProvider;
    private Provider<GameRepository> gameRepositoryProvider;
    private Provider<ProfileManager> profileManagerProvider;
    private Provider<ValueStore> valueStoreProvider;
    private Provider<FeatureDiscovery> featureDiscoveryProvider;
    private Provider<RatingStrategy> ratingStrategyProvider;
    private Provider<SoundPlayer> soundPlayerProvider;
    /**
     * eventTrackerProvider supplies AnalyticsEvents to the presenter, while eventTrackerProvider2
     * supplies EventTracker to the two ad factories.
     */
    private Provider<AnalyticsEvents> eventTrackerProvider;
    private Provider<QuizApp> quizAppProvider;
    private Provider<EventTracker> eventTrackerProvider2;
    private Provider<GameStatsStore> gameStatsStoreProvider;
    private Provider<InterstitialAds> interstitialAdsProvider;
    private Provider<ConnectivityMonitor> connectivityMonitorProvider;
    private Provider<ThreadExecutor> threadExecutorProvider;
    private Provider<AdManager> videoAdManagerProvider;
    private Provider<SoloMatchResultPresenter> SoloMatchResultPresenterProvider;

    private ResultComponentImpl(Builder builder)
    {
        // Only Builder.build calls this constructor, after it has checked both inputs. The assert
        // is active only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    private void initialize(final Builder builder)
    {
        // DoubleCheck memoizes. The first get asks the wrapped factory, and every later get
        // returns that same object, so the view is obtained once per component.
        this.resultProvider = DoubleCheck.provider(MatchResultDataFactory.create(builder.resultModule));
        // Backed by SoloMatchResultFactory, which reads ResultModule.getResult. It is memoized, so
        // every consumer shares one result.
        this.resultProvider2 = DoubleCheck.provider(SoloMatchResultFactory.create(builder.resultModule));
        // Bridges AppComponent.getThemeManager into a Provider. The component is read from the
        // builder once, when this factory is created, so later builder changes don't reach it.
        // Each get calls through again with no caching at this level, and a null return throws
        // NullPointerException.
        this.themeManagerProvider = new Factory<ThemeManager>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThemeManager get()
            {
                return instance();
            }

            public ThemeManager instance()
            {
                return Preconditions.checkNotNull(appComponent.getThemeManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The ThemeStore comes from getThemeHolder, using the same call-through pattern. Only the
        // presenter factory receives it.
        this.themeHolderProvider = new Factory<com.belberio.apps.quiztube.theme.ThemeStore>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public com.belberio.apps.quiztube.theme.ThemeStore get()
            {
                return instance();
            }

            public com.belberio.apps.quiztube.theme.ThemeStore instance()
            {
                return Preconditions.checkNotNull(appComponent.getThemeHolder(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The ProfileSession is taken from getUserManager and passed only to the presenter
        // factory.
        this.userManagerProvider = new Factory<ProfileSession>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileSession get()
            {
                return instance();
            }

            public ProfileSession instance()
            {
                return Preconditions.checkNotNull(appComponent.getUserManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The LevelTracker comes from getLevelManager and goes only to the presenter factory.
        this.levelTrackerProvider = new Factory<LevelTracker>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public LevelTracker get()
            {
                return instance();
            }

            public LevelTracker instance()
            {
                return Preconditions.checkNotNull(appComponent.getLevelManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The LifeManager comes from getLifesManager and goes only to the presenter factory.
        this.lifeManagerProvider = new Factory<LifeManager>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public LifeManager get()
            {
                return instance();
            }

            public LifeManager instance()
            {
                return Preconditions.checkNotNull(appComponent.getLifesManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The CoinsRepository comes from getCoinsHolder and goes only to the presenter factory.
        this.coinsRepositoryProvider = new Factory<CoinsRepository>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public CoinsRepository get()
            {
                return instance();
            }

            public CoinsRepository instance()
            {
                return Preconditions.checkNotNull(appComponent.getCoinsHolder(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The RemoteConfig comes from getSettingsHolder. This one provider feeds three consumers:
        // interstitial ads, the video ad manager and the presenter. It must therefore be assigned
        // before all three, and because it isn't memoized, each consumer's get is a separate call
        // to the component.
        this.settingsHolderProvider = new Factory<RemoteConfig>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public RemoteConfig get()
            {
                return instance();
            }

            public RemoteConfig instance()
            {
                return Preconditions.checkNotNull(appComponent.getSettingsHolder(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The GameRepository comes from getGameManager and goes only to the presenter factory.
        this.gameRepositoryProvider = new Factory<GameRepository>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public GameRepository get()
            {
                return instance();
            }

            public GameRepository instance()
            {
                return Preconditions.checkNotNull(appComponent.getGameManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The ProfileManager comes from getQuizProvider and goes only to the presenter factory.
        this.profileManagerProvider = new Factory<ProfileManager>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileManager get()
            {
                return instance();
            }

            public ProfileManager instance()
            {
                return Preconditions.checkNotNull(appComponent.getQuizProvider(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The ValueStore comes from getStarManager and goes only to the presenter factory.
        this.valueStoreProvider = new Factory<ValueStore>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ValueStore get()
            {
                return instance();
            }

            public ValueStore instance()
            {
                return Preconditions.checkNotNull(appComponent.getStarManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The FeatureDiscovery comes from getFeatureDiscoveryManager and goes only to the
        // presenter factory.
        this.featureDiscoveryProvider = new Factory<FeatureDiscovery>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public FeatureDiscovery get()
            {
                return instance();
            }

            public FeatureDiscovery instance()
            {
                return Preconditions.checkNotNull(appComponent.getFeatureDiscoveryManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The RatingStrategy comes from getRatingManager and goes only to the presenter factory.
        this.ratingStrategyProvider = new Factory<RatingStrategy>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public RatingStrategy get()
            {
                return instance();
            }

            public RatingStrategy instance()
            {
                return Preconditions.checkNotNull(appComponent.getRatingManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The SoundPlayer comes from getMessageManager and is shared by the video ad manager
        // factory and the presenter factory.
        this.soundPlayerProvider = new Factory<SoundPlayer>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public SoundPlayer get()
            {
                return instance();
            }

            public SoundPlayer instance()
            {
                return Preconditions.checkNotNull(appComponent.getMessageManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The AnalyticsEvents instance, taken from getNetworkManager, is what the presenter
        // receives as its event tracker. The ad factories use the separate EventTracker below.
        this.eventTrackerProvider = new Factory<AnalyticsEvents>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AnalyticsEvents get()
            {
                return instance();
            }

            public AnalyticsEvents instance()
            {
                return Preconditions.checkNotNull(appComponent.getNetworkManager(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The QuizApp comes from getQuizApp and goes only to the interstitial and video ad
        // factories. ResultModule uses it to open preference files.
        this.quizAppProvider = new Factory<QuizApp>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public QuizApp get()
            {
                return instance();
            }

            public QuizApp instance()
            {
                return Preconditions.checkNotNull(appComponent.getQuizApp(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The EventTracker comes from getEventTracker and is handed to both ad factories.
        this.eventTrackerProvider2 = new Factory<EventTracker>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public EventTracker get()
            {
                return instance();
            }

            public EventTracker instance()
            {
                return Preconditions.checkNotNull(appComponent.getEventTracker(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The GameStatsStore comes from getGameStatsStore and is used only by the interstitial ads
        // factory.
        this.gameStatsStoreProvider = new Factory<GameStatsStore>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public GameStatsStore get()
            {
                return instance();
            }

            public GameStatsStore instance()
            {
                return Preconditions.checkNotNull(appComponent.getGameStatsStore(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // This must come after the four providers it receives, because their current field values
        // are passed in here; assigning it earlier would hand the factory nulls. It is memoized,
        // so the throttled interstitial wrapper from ResultModule is built once per component.
        this.interstitialAdsProvider = DoubleCheck.provider(
                InterstitialAdsFactory.create(builder.resultModule,
                                              quizAppProvider,
                                              eventTrackerProvider2,
                                              gameStatsStoreProvider,
                                              settingsHolderProvider));
        // The ConnectivityMonitor comes from getConnectivityMonitor and goes only to the presenter
        // factory.
        this.connectivityMonitorProvider = new Factory<ConnectivityMonitor>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ConnectivityMonitor get()
            {
                return instance();
            }

            public ConnectivityMonitor instance()
            {
                return Preconditions.checkNotNull(appComponent.getConnectivityMonitor(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // The ThreadExecutor is taken from getAnalyticsHelper and used only by the video ad
        // manager factory.
        this.threadExecutorProvider = new Factory<ThreadExecutor>()
        {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThreadExecutor get()
            {
                return instance();
            }

            public ThreadExecutor instance()
            {
                return Preconditions.checkNotNull(appComponent.getAnalyticsHelper(),
                                                  "Cannot return null from a non-@Nullable component method");
            }
        };
        // Its five input providers must already be assigned. It is memoized, so one AdManager
        // instance is reused by the presenter.
        this.videoAdManagerProvider = DoubleCheck.provider(
                MatchResultServiceFactory.create(builder.resultModule,
                                                 quizAppProvider,
                                                 settingsHolderProvider,
                                                 soundPlayerProvider,
                                                 eventTrackerProvider2,
                                                 threadExecutorProvider));
        // This is assigned last because it takes the view, the result and most providers above,
        // including the two memoized ad providers. Memoization means getPresenter returns the same
        // presenter for the life of this component.
        this.SoloMatchResultPresenterProvider = DoubleCheck.provider(
                MatchResultViewModelFactory.create(builder.resultModule,
                                                   resultProvider,
                                                   resultProvider2,
                                                   themeManagerProvider,
                                                   themeHolderProvider,
                                                   userManagerProvider,
                                                   levelTrackerProvider,
                                                   lifeManagerProvider,
                                                   coinsRepositoryProvider,
                                                   settingsHolderProvider,
                                                   gameRepositoryProvider,
                                                   profileManagerProvider,
                                                   valueStoreProvider,
                                                   featureDiscoveryProvider,
                                                   ratingStrategyProvider,
                                                   soundPlayerProvider,
                                                   eventTrackerProvider,
                                                   interstitialAdsProvider,
                                                   connectivityMonitorProvider,
                                                   videoAdManagerProvider));
    }

    @Override
    public SoloMatchResultPresenter getPresenter()
    {
        // The first call builds the presenter through its provider; later calls return the cached
        // instance.
        return SoloMatchResultPresenterProvider.get();
    }

    /**
     * Collects the two required inputs through fluent setters; builder() is the only way to get
     * one.
     */
    public static final class Builder
    {
        private ResultModule resultModule;
        private AppComponent appComponent;

        private Builder()
        {
        }

        public ResultComponent build()
        {
            // Both checks run before construction, so a missing input fails here with an
            // IllegalStateException that names the type, rather than inside initialize.
            if (resultModule == null)
            {
                throw new IllegalStateException(ResultModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null)
            {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ResultComponentImpl(this);
        }

        public Builder setResultModule(ResultModule resultModuleitem)
        {
            // Rejects null immediately with a NullPointerException. Calling the setter again
            // replaces the earlier value.
            this.resultModule = Preconditions.checkNotNull(resultModuleitem);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponentitem)
        {
            this.appComponent = Preconditions.checkNotNull(appComponentitem);
            return this;
        }
    }
}
