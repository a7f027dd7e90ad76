/*
 * Builds an AuthenticationPresenter by taking one instance from each of seven providers and
 * passing them to the module's providePresenter. Nothing is cached: each get call resolves every
 * provider again and asks the module for a new presenter, so any scoping has to come from the
 * providers or the caller. The static create method only calls the constructor.
 */
package com.belberio.apps.quiztube.authentication;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<AuthenticationPresenter> {
    private final AuthenticationPresenterModule module;
    private final Provider<AuthenticationView> viewProvider;
    private final Provider<Authenticator> authenticatorProvider;
    private final Provider<AnalyticsEvents> analyticsProvider;
    /**
     * Named after the module's accountSync parameter; it supplies the ProfileManager.
     */
    private final Provider<ProfileManager> syncProvider;
    private final Provider<FeatureDiscovery> featureDiscoveryProvider;
    /**
     * Supplies the ProfileSession, which the module receives as accountProvider.
     */
    private final Provider<ProfileSession> accountProvider;
    private final Provider<ResourceLoader> resourceLoaderProvider;

    public PresenterFactory(AuthenticationPresenterModule module,
            Provider<AuthenticationView> viewProvider,
            Provider<Authenticator> authenticatorProvider,
            Provider<AnalyticsEvents> analyticsProvider,
            Provider<ProfileManager> syncProvider,
            Provider<FeatureDiscovery> featureDiscoveryProvider,
            Provider<ProfileSession> accountProvider,
            Provider<ResourceLoader> resourceLoaderProvider) {
        // Unlike the single-module factories, nothing is checked here, so a null provider only
        // fails once get calls it.
        this.module = module;
        this.viewProvider = viewProvider;
        this.authenticatorProvider = authenticatorProvider;
        this.analyticsProvider = analyticsProvider;
        this.syncProvider = syncProvider;
        this.featureDiscoveryProvider = featureDiscoveryProvider;
        this.accountProvider = accountProvider;
        this.resourceLoaderProvider = resourceLoaderProvider;
    }

    @Override
    public AuthenticationPresenter get() {
        // Arguments follow providePresenter's parameter order. Every type appears only once in
        // that list, so swapping two would fail to compile rather than misroute a dependency.
        return Preconditions.checkNotNull(
                module.providePresenter(viewProvider.get(), authenticatorProvider.get(),
                        analyticsProvider.get(), syncProvider.get(), featureDiscoveryProvider.get(),
                        accountProvider.get(), resourceLoaderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AuthenticationPresenter> create(AuthenticationPresenterModule module,
            Provider<AuthenticationView> viewProvider,
            Provider<Authenticator> authenticatorProvider,
            Provider<AnalyticsEvents> analyticsProvider,
            Provider<ProfileManager> syncProvider,
            Provider<FeatureDiscovery> featureDiscoveryProvider,
            Provider<ProfileSession> accountProvider,
            Provider<ResourceLoader> resourceLoaderProvider) {
        return new PresenterFactory(module, viewProvider, authenticatorProvider, analyticsProvider,
                syncProvider, featureDiscoveryProvider, accountProvider, resourceLoaderProvider);
    }
}
