/*
 * Wires the store screen's presenter by hand from Dagger's internal helpers. The builder needs
 * both the StoreModule2 and the app component, or build throws IllegalStateException. The
 * constructor passes the module, a store taken from the module, and one inline Factory for each
 * app-wide dependency into StorePresenterProvider, then wraps that in DoubleCheck so that getView
 * returns one presenter per component. Each Factory reads one getter of the app component and
 * rejects null with a NullPointerException.
 */
package com.belberio.apps.quiztube.store;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The store screen's component: the screen from StoreModule2, everything else from the app's
 * component, and one presenter for the screen.
 */
public final class DaggerStoreComponent implements StoreViewProvider {
    /**
     * Wrapped in DoubleCheck, so the first get builds the presenter and later gets return that
     * same instance, with double-checked locking around the first build.
     */
    private Provider<StorePresenter> presenterProvider;

    private DaggerStoreComponent(Builder builder) {
        // Held in a final local so the anonymous factories below can read it; its getters run only
        // when a factory's get is called, not while this constructor runs.
        final AppComponent app = builder.appComponent;
        // The arguments are positional and follow the parameter order of
        // StorePresenterProvider.create, so a new dependency needs its factory inserted at the
        // matching position.
        presenterProvider = DoubleCheck.provider(StorePresenterProvider.create(builder.storeModule,
                StoreProvider.create(builder.storeModule),
                new Factory<ProfileSession>() {
                    @Override
                    public ProfileSession get() {
                        // Every get calls the getter again and fails with this message if it
                        // returns null.
                        return Preconditions.checkNotNull(app.getUserManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<CoinsRepository>() {
                    @Override
                    public CoinsRepository get() {
                        return Preconditions.checkNotNull(app.getCoinsHolder(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<StoreBilling>() {
                    @Override
                    public StoreBilling get() {
                        return Preconditions.checkNotNull(app.getStoreManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<LevelTracker>() {
                    @Override
                    public LevelTracker get() {
                        return Preconditions.checkNotNull(app.getLevelManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<LifeManager>() {
                    @Override
                    public LifeManager get() {
                        return Preconditions.checkNotNull(app.getLifesManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<RemoteConfig>() {
                    @Override
                    public RemoteConfig get() {
                        return Preconditions.checkNotNull(app.getSettingsHolder(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<Authenticator>() {
                    @Override
                    public Authenticator get() {
                        return Preconditions.checkNotNull(app.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<ProfileManager>() {
                    @Override
                    public ProfileManager get() {
                        // The getter names do not match the types they supply here, so the
                        // Factory's type parameter is the guide, as with ProfileManager coming
                        // from getQuizProvider.
                        return Preconditions.checkNotNull(app.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<SoundPlayer>() {
                    @Override
                    public SoundPlayer get() {
                        return Preconditions.checkNotNull(app.getMessageManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<AnalyticsEvents>() {
                    @Override
                    public AnalyticsEvents get() {
                        return Preconditions.checkNotNull(app.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<FeatureDiscovery>() {
                    @Override
                    public FeatureDiscovery get() {
                        return Preconditions.checkNotNull(app.getFeatureDiscoveryManager(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<EventTracker>() {
                    @Override
                    public EventTracker get() {
                        return Preconditions.checkNotNull(app.getEventTracker(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<QuizApp>() {
                    @Override
                    public QuizApp get() {
                        return Preconditions.checkNotNull(app.getQuizApp(), "Cannot return null from a non-@Nullable component method");
                    }
                },
                new Factory<ThreadExecutor>() {
                    @Override
                    public ThreadExecutor get() {
                        // ThreadExecutor is read from getAnalyticsHelper.
                        return Preconditions.checkNotNull(app.getAnalyticsHelper(), "Cannot return null from a non-@Nullable component method");
                    }
                }));
    }

    /**
     * Start here, set both storeModule and appComponent in either order, then call build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the screen's presenter, the same instance on every call because of DoubleCheck.
     */
    @Override
    public StorePresenter getView() {
        return presenterProvider.get();
    }

    /**
     * Collects the two inputs the component needs, and each setter returns the builder for
     * chaining.
     */
    public static final class Builder {
        private StoreModule2 storeModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder storeModule(StoreModule2 storeModule) {
            // A null is rejected here with a NullPointerException, so the checks in build only
            // catch a setter that was never called.
            this.storeModule = Preconditions.checkNotNull(storeModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * A missing module or app component fails with an IllegalStateException naming its class,
         * before any dependency is read.
         */
        public StoreViewProvider build() {
            if (storeModule == null) {
                throw new IllegalStateException(StoreModule2.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerStoreComponent(this);
        }
    }
}
