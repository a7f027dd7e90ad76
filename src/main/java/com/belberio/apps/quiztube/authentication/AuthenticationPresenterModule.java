/*
 * Supplies the authentication view and presenter to the component. The view and the guest flag
 * come from the constructor, while the presenter's other six collaborators are passed in by the
 * graph.
 */
package com.belberio.apps.quiztube.authentication;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;

/**
 * Holds the screen and whether it was opened for a guest's sign-in.
 */
public class AuthenticationPresenterModule {

    private final AuthenticationView view;

    /**
     * Fixed at construction, so one module serves one screen instance and one mode.
     */
    private final boolean showGuest;

    public AuthenticationPresenterModule(AuthenticationView view, boolean showGuest) {
        this.view = view;
        this.showGuest = showGuest;
    }

    AuthenticationView provideView() {
        return view;
    }

    /**
     * The view parameter arrives through the graph, which ViewProviderFactory fills from
     * provideView. showGuest comes from the field, not from the graph.
     */
    AuthenticationPresenter providePresenter(AuthenticationView view, Authenticator authenticator,
            AnalyticsEvents analytics, ProfileManager accountSync, FeatureDiscovery featureDiscovery,
            ProfileSession accountProvider, ResourceLoader resourceLoader) {
        return new AuthenticationPresenter(view, showGuest, authenticator, analytics, accountSync,
                featureDiscovery, accountProvider, resourceLoader);
    }
}
