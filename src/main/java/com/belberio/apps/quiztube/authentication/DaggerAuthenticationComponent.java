/*
 * Dagger component that builds the AuthenticationPresenter. Its Builder requires an
 * AuthenticationPresenterModule and an AppComponent, initialize wires one provider for each of the
 * presenter's dependencies, and presenter() returns the result. The view and presenter providers
 * are wrapped in DoubleCheck, so each component instance creates one view and one presenter and
 * returns the same objects afterwards. The other dependencies are fetched from the AppComponent on
 * each get, and a null result throws a NullPointerException.
 */
package com.belberio.apps.quiztube.authentication;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;
import com.belberio.apps.quiztube.app.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAuthenticationComponent implements AuthenticationComponent {
    private Provider<AuthenticationView> viewProvider;
    private Provider<Authenticator> authenticatorProvider;
    private Provider<AnalyticsEvents> analyticsProvider;
    private Provider<ProfileManager> syncProvider;
    private Provider<FeatureDiscovery> featureDiscoveryProvider;
    private Provider<ProfileSession> accountProvider;
    private Provider<ResourceLoader> resourceLoaderProvider;
    private Provider<AuthenticationPresenter> presenterProvider;

    /**
     * Reached only through Builder.build, which has already checked that both inputs are set.
     */
    private DaggerAuthenticationComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck caches the first result, so every request for the view within this component
        // gets the same object.
        this.viewProvider = DoubleCheck.provider(ViewProviderFactory.create(builder.module));
        // Each of these anonymous factories keeps the AppComponent from the builder and asks it
        // again on every get; nothing is cached here, so repeated calls return whatever the
        // AppComponent returns.
        this.authenticatorProvider = new Factory<Authenticator>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Authenticator get() {
                return Preconditions.checkNotNull(this.appComponent.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.analyticsProvider = new Factory<AnalyticsEvents>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AnalyticsEvents get() {
                return Preconditions.checkNotNull(this.appComponent.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.syncProvider = new Factory<ProfileManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileManager get() {
                return Preconditions.checkNotNull(this.appComponent.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.featureDiscoveryProvider = new Factory<FeatureDiscovery>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public FeatureDiscovery get() {
                return Preconditions.checkNotNull(this.appComponent.getFeatureDiscoveryManager(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.accountProvider = new Factory<ProfileSession>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ProfileSession get() {
                return Preconditions.checkNotNull(this.appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.resourceLoaderProvider = new Factory<ResourceLoader>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ResourceLoader get() {
                return Preconditions.checkNotNull(this.appComponent.getResourceLoader(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Built last because it needs every provider above; with DoubleCheck, each caller of
        // presenter() on this component shares one presenter and therefore its state and listener
        // registrations.
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(builder.module, this.viewProvider, this.authenticatorProvider, this.analyticsProvider, this.syncProvider, this.featureDiscoveryProvider, this.accountProvider, this.resourceLoaderProvider));
    }

    @Override
    public AuthenticationPresenter presenter() {
        return this.presenterProvider.get();
    }

    /**
     * Collects both inputs; build checks the module first and throws IllegalStateException naming
     * the missing type.
     */
    public static final class Builder {
        private AuthenticationPresenterModule module;
        private AppComponent appComponent;

        private Builder() {
        }

        public AuthenticationComponent build() {
            if (module == null) {
                throw new IllegalStateException(AuthenticationPresenterModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAuthenticationComponent(this);
        }

        public Builder authenticationPresenterModule(AuthenticationPresenterModule module) {
            // A null is rejected here with a NullPointerException when it is set, before build
            // runs its own checks for missing inputs.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
