/*
 * Assembles the leaderboard dependency graph. A Builder collects a LeaderboardModule2 and an
 * AppComponent, and build() refuses to continue until both are set. initialize then wires one
 * provider per dependency. The module-backed providers for LeaderboardRepository2, CategoryEntry
 * and the presenter are wrapped in DoubleCheck, so each is created once per component. The others
 * forward to the AppComponent on every get() and fail fast on a null result. getPresenter()
 * returns the cached LeaderboardPresenter, built on its first call from the module plus the ten
 * supplying providers.
 */
package com.belberio.apps.quiztube.leaderboard;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerLeaderboardComponent implements LeaderboardComponent {

    // Type declarations
    // ----------------------------------------------------

    public static final class Builder {
        private AppComponent appComponent;
        private LeaderboardModule2 leaderboardModule;

        private Builder() { }

        /**
         * The module is checked before the AppComponent, so when neither is set the exception
         * names LeaderboardModule2.
         */
        public LeaderboardComponent build() {
            if (leaderboardModule == null) {
                throw new IllegalStateException(LeaderboardModule2.class.getCanonicalName() + " must be set");
            } else if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLeaderboardComponent(this);
        }

        /**
         * checkNotNull throws right away on a null argument, so a missing module is reported at
         * the setter rather than later inside initialize.
         */
        public Builder setLeaderboardModule(LeaderboardModule2 useCaseModule) {
            this.leaderboardModule = Preconditions.checkNotNull(useCaseModule);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }


    // Properties
    // ----------------------------------------------------

    private javax.inject.Provider<QuizApp> quizAppProvider;
    /**
     * Go by each provider's type argument, not its name: imageProvider, for example, supplies the
     * LongStore returned by getLeaderboardProvider().
     */
    private javax.inject.Provider<LeaderboardRepository2> dependencyProvider;
    private javax.inject.Provider<CategoryEntry> categoryEntryProvider;
    private javax.inject.Provider<ProfileSession> dataRepositoryProvider;
    private javax.inject.Provider<Authenticator> authenticationProvider;
    private javax.inject.Provider<ThemeStore> themeProvider;
    private javax.inject.Provider<LeaderboardRepository> leaderboardRepositoryProvider;
    private javax.inject.Provider<LongStore> imageProvider;
    private javax.inject.Provider<AnalyticsEvents> adProvider;
    private javax.inject.Provider<ProfileManager> gameProvider;
    private javax.inject.Provider<LeaderboardPresenter> presenterProvider;


    // Initialisation
    // ----------------------------------------------------

    private DaggerLeaderboardComponent(Builder builder) {
        // Only reached from build(), which passes itself, so the builder is never null here; the
        // assert runs only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Each AppComponent-backed Factory captures the component once and calls it again on every
        // get(), with no caching of its own; a null return throws NullPointerException with the
        // message shown.
        this.quizAppProvider = new Factory<QuizApp>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public QuizApp get() {
                return Preconditions.checkNotNull(appComponent.getQuizApp(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // DoubleCheck memoizes the module factory, so the first get() runs the module method and
        // every later get() returns that same object.
        this.dependencyProvider = DoubleCheck.provider(LeaderboardModuleProvideLeaderboardFactory.create(builder.leaderboardModule));
        this.categoryEntryProvider = DoubleCheck.provider(LeaderboardModuleProvideCategoryFactory.create(builder.leaderboardModule));

        this.dataRepositoryProvider = new Factory<ProfileSession>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileSession get() {
                return Preconditions.checkNotNull(appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.authenticationProvider = new Factory<Authenticator>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Authenticator get() {
                return Preconditions.checkNotNull(appComponent.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.themeProvider = new Factory<ThemeStore>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThemeStore get() {
                return Preconditions.checkNotNull(appComponent.getThemeHolder(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.leaderboardRepositoryProvider = new Factory<LeaderboardRepository>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public LeaderboardRepository get() {
                return Preconditions.checkNotNull(appComponent.getLeaderboardManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.imageProvider = new Factory<LongStore>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public LongStore get() {
                return Preconditions.checkNotNull(appComponent.getLeaderboardProvider(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.adProvider = new Factory<AnalyticsEvents>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AnalyticsEvents get() {
                return Preconditions.checkNotNull(appComponent.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.gameProvider = new Factory<ProfileManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileManager get() {
                return Preconditions.checkNotNull(appComponent.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Built last because it takes the providers assigned above; the argument order must match
        // the create signature of LeaderboardModuleProvideManagerFactory.
        this.presenterProvider = DoubleCheck.provider(LeaderboardModuleProvideManagerFactory.create(builder.leaderboardModule, quizAppProvider, dependencyProvider, categoryEntryProvider, dataRepositoryProvider, authenticationProvider, themeProvider, leaderboardRepositoryProvider, imageProvider, adProvider, gameProvider));
    }

    // Methods
    // ----------------------------------------------------

    @Override
    public LeaderboardPresenter getPresenter() {
        // Thanks to the DoubleCheck wrapper, every call returns the same presenter instance; only
        // the first call constructs it.
        return presenterProvider.get();
    }
}
