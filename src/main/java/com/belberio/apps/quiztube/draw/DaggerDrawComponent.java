/*
 * Assembles the draw screen's presenter from a DrawModule and an AppComponent. The Builder
 * collects both, and build() rejects either one if it was never set. initialize() then turns them
 * into a chain of providers. Each AppComponent value is reached through a small Factory that calls
 * the matching getter on every get() and rejects null. The ad manager factory draws on five of
 * these. The presenter factory combines the ad manager, the module's view and seven more. The view
 * and presenter providers are wrapped in DoubleCheck, so each is built once per component.
 */
package com.belberio.apps.quiztube.draw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Provider;

public final class DaggerDrawComponent implements DrawComponent {
    /**
     * Each provider field is assigned exactly once in initialize() and afterwards only read,
     * through the presenter chain started by getPresenter().
     */
    private Provider<QuizApp> quizAppProvider;

    private Provider<RemoteConfig> drawPrefsProvider;

    private Provider<SoundPlayer> imageProvider;

    private Provider<EventTracker> themeProvider;

    private Provider<ThreadExecutor> cacheProvider;

    private Provider<AdManager> videoAdManagerProvider;

    private Provider<DrawView> drawStoreProvider;

    private Provider<ProfileSession> ratingProvider;

    private Provider<CoinsRepository> coinsProvider;

    private Provider<ThemeStore> themeHelperProvider;

    private Provider<ThemeManager> themeManagerProvider;

    private Provider<FeatureDiscovery> featureDiscoveryProvider;

    private Provider<AnalyticsEvents> analyticsProvider;

    private Provider<DrawPresenter> presenterProvider;

    private DaggerDrawComponent(Builder builder) {
        // The assert only runs with JVM assertions enabled; in practice the constructor is private
        // and reached only from Builder.build(), which has already validated both inputs.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Callers chain drawModule(...) and appComponent(...) on the returned Builder, then call
     * build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters: videoAdManagerProvider is built from the five app providers above
     * it, and presenterProvider from providers created before it. Moving an assignment earlier
     * would hand a still-null Provider to a factory, whose constructor only asserts against it.
     */
    private void initialize(final Builder builder) {

        // The anonymous Factory copies builder.appComponent into its own final field when created,
        // so it no longer depends on the builder. It caches nothing: every get() calls the
        // component again, and a null result throws NullPointerException with the message below.
        this.quizAppProvider =
                new Factory<QuizApp>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public QuizApp get() {
                        return Preconditions.checkNotNull(
                                appComponent.getQuizApp(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.drawPrefsProvider =
                new Factory<RemoteConfig>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public RemoteConfig get() {
                        return Preconditions.checkNotNull(
                                appComponent.getSettingsHolder(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // This provider is shared by two consumers: the ad manager factory and the presenter
        // factory, where it fills the SoundPlayer argument. Both call getMessageManager(); whether
        // they receive one instance depends on AppComponent.
        this.imageProvider =
                new Factory<SoundPlayer>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public SoundPlayer get() {
                        return Preconditions.checkNotNull(
                                appComponent.getMessageManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.themeProvider =
                new Factory<EventTracker>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public EventTracker get() {
                        return Preconditions.checkNotNull(
                                appComponent.getEventTracker(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.cacheProvider =
                new Factory<ThreadExecutor>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public ThreadExecutor get() {
                        return Preconditions.checkNotNull(
                                appComponent.getAnalyticsHelper(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // Not wrapped in DoubleCheck, so each get() would build a new VideoAdManager with its own
        // preferences lookup. The only consumer is the presenter factory, which the DoubleCheck
        // below runs once.
        this.videoAdManagerProvider =
                VideoAdManagerFactory.create(
                        builder.drawModule,
                        quizAppProvider,
                        drawPrefsProvider,
                        imageProvider,
                        themeProvider,
                        cacheProvider);

        // DoubleCheck keeps the first view returned, so every later request gets the same object;
        // the module's view is already fixed at construction.
        this.drawStoreProvider =
                dagger.internal.DoubleCheck.provider(DrawStoreFactory.create(builder.drawModule));

        this.ratingProvider =
                new Factory<ProfileSession>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public ProfileSession get() {
                        return Preconditions.checkNotNull(
                                appComponent.getUserManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.coinsProvider =
                new Factory<CoinsRepository>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public CoinsRepository get() {
                        return Preconditions.checkNotNull(
                                appComponent.getCoinsHolder(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.themeHelperProvider =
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

        this.analyticsProvider =
                new Factory<AnalyticsEvents>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public AnalyticsEvents get() {
                        return Preconditions.checkNotNull(
                                appComponent.getNetworkManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // DoubleCheck makes the presenter a per-component singleton. The first getPresenter()
        // pulls every provider in this chain and builds it; later calls return the same object.
        // The argument order must match DrawPresenterFactory.create.
        this.presenterProvider =
                dagger.internal.DoubleCheck.provider(
                        DrawPresenterFactory.create(
                                builder.drawModule,
                                videoAdManagerProvider,
                                drawStoreProvider,
                                ratingProvider,
                                coinsProvider,
                                themeHelperProvider,
                                themeManagerProvider,
                                imageProvider,
                                featureDiscoveryProvider,
                                analyticsProvider));
    }

    @Override
    public DrawPresenter getPresenter() {
        // Repeated calls on one component return the same presenter; each new component made by
        // build() has its own.
        return presenterProvider.get();
    }

    /**
     * Both setters are required before build(). The setters reject null at once, while build()
     * rejects an input that was never set. Calling a setter twice keeps the last value.
     */
    public static final class Builder {
        private DrawModule drawModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public DrawComponent build() {
            // Example: builder().drawModule(m).build() throws IllegalStateException whose message
            // starts with AppComponent's canonical name.
            if (drawModule == null) {
                throw new IllegalStateException(DrawModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerDrawComponent(this);
        }

        public Builder drawModule(DrawModule drawModule) {
            // Rejecting null here gives a NullPointerException at the setter itself, rather than
            // the later "must be set" error from build().
            this.drawModule = Preconditions.checkNotNull(drawModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
