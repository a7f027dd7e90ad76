/*
 * Assembles the category screen's objects with Dagger provider classes. A Builder takes a
 * CategoryModule and an AppComponent, initialize wires every provider once, and getPresenter reads
 * the result. Most providers forward to an AppComponent getter and reject null results. The
 * category store, the ad manager and the presenter are wrapped in DoubleCheck, so each is created
 * once per component. The presenter's factory takes seven providers, including the cached ad
 * manager, whose own factory draws on five forwarding providers and the module.
 */
package com.belberio.apps.quiztube.category;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerCategoryComponent implements CategoryComponent {
    /**
     * Cached providers hand back one instance. The others ask the AppComponent again on every get.
     */
    private Provider<CategoryView> categoryStoreProvider;
    private Provider<ThemeManager> themeManagerProvider;
    private Provider<RemoteConfig> remoteConfigProvider;
    private Provider<CoinsRepository> coinsRepositoryProvider;
    private Provider<ProfileManager> profileManagerProvider;
    private Provider<QuizApp> quizAppProvider;
    private Provider<SoundPlayer> soundPlayerProvider;
    private Provider<EventTracker> dataSourceProvider;
    private Provider<ThreadExecutor> threadExecutorProvider;
    private Provider<AdManager> sessionManagerProvider;
    private Provider<AnalyticsEvents> eventLoggerProvider;
    private Provider<CategoryPresenter> categoryPresenterProvider;

    /**
     * build always passes itself, so this assert matters only when assertions are enabled.
     */
    private DaggerCategoryComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * The only way to create a component, since the constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters. Each provider is passed to a factory by its current field value, so it must
     * be assigned before any factory that takes it. For example, the five providers given to
     * VideoAdManagerFactory must exist before line 356.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck keeps the first instance the module's factory returns and returns it on
        // every later get.
        categoryStoreProvider = DoubleCheck.provider(CategoryViewFactory.create(builder.categoryModule));
        // Captures the AppComponent at initialization. Each get asks it again, and checkNotNull
        // turns a null answer into a NullPointerException with this message.
        themeManagerProvider = new Factory<ThemeManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThemeManager get() {
                return Preconditions.checkNotNull(appComponent.getThemeManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Like the theme provider, this forwards on every get without caching, and the same holds
        // for each anonymous Factory below.
        remoteConfigProvider = new Factory<RemoteConfig>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public RemoteConfig get() {
                return Preconditions.checkNotNull(appComponent.getSettingsHolder(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        coinsRepositoryProvider = new Factory<CoinsRepository>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public CoinsRepository get() {
                return Preconditions.checkNotNull(appComponent.getCoinsHolder(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        profileManagerProvider = new Factory<ProfileManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileManager get() {
                return Preconditions.checkNotNull(appComponent.getQuizProvider(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        quizAppProvider = new Factory<QuizApp>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public QuizApp get() {
                return Preconditions.checkNotNull(appComponent.getQuizApp(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        soundPlayerProvider = new Factory<SoundPlayer>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public SoundPlayer get() {
                return Preconditions.checkNotNull(appComponent.getMessageManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        dataSourceProvider = new Factory<EventTracker>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public EventTracker get() {
                return Preconditions.checkNotNull(appComponent.getEventTracker(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        threadExecutorProvider = new Factory<ThreadExecutor>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThreadExecutor get() {
                return Preconditions.checkNotNull(appComponent.getAnalyticsHelper(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // AdManager is cached per component, like the store.
        sessionManagerProvider = DoubleCheck.provider(VideoAdManagerFactory.create(builder.categoryModule,
                quizAppProvider, remoteConfigProvider, soundPlayerProvider, dataSourceProvider,
                threadExecutorProvider));
        eventLoggerProvider = new Factory<AnalyticsEvents>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AnalyticsEvents get() {
                return Preconditions.checkNotNull(appComponent.getNetworkManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Wrapped in DoubleCheck, so the presenter is created on the first getPresenter call and
        // reused afterwards.
        categoryPresenterProvider = DoubleCheck.provider(CategoryPresenterFactory.create(builder.categoryModule,
                categoryStoreProvider, themeManagerProvider, remoteConfigProvider, coinsRepositoryProvider,
                profileManagerProvider, sessionManagerProvider, eventLoggerProvider));
    }

    @Override
    public CategoryPresenter getPresenter() {
        // Returns the same presenter on every call for this component.
        return categoryPresenterProvider.get();
    }

    public static final class Builder {
        private CategoryModule categoryModule;
        private AppComponent appComponent;

        private Builder() {}

        /**
         * Both parts are required. A missing one fails here, naming the class, rather than later
         * when a provider runs.
         */
        public CategoryComponent build() {
            if (categoryModule == null) {
                throw new IllegalStateException(CategoryModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCategoryComponent(this);
        }

        /**
         * Null is rejected at once, so build sees a missing module only if this setter was never
         * called.
         */
        public Builder categoryModule(CategoryModule categoryModule) {
            this.categoryModule = Preconditions.checkNotNull(categoryModule);
            return this;
        }

        /**
         * Same rule as the module setter: null throws immediately.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
