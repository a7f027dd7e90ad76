/*
 * Holds the settings view and builds a SettingPresenter from it plus the app-level services it is
 * given.
 */
package com.belberio.apps.quiztube.settings;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Module that provides the dependencies of the settings screen.
 */
class SettingModule {
    /**
     * Set once in the constructor, which rejects null, and returned unchanged by view().
     */
    private final SettingView view;

    SettingModule(SettingView settingView) {
        Preconditions.checkNotNull(settingView);
        this.view = settingView;
    }

    SettingView view() {
        return view;
    }

    /**
     * Builds a new presenter on each call; the component wraps this in a cached provider, so it
     * runs once per component. The view parameter comes from view() through the view factory, not
     * from the field.
     */
    SettingPresenter providePresenter(
            SettingView view, SoundPlayer preferences, ProfileSession userSessionManager, Authenticator authenticationManager,
            AnalyticsEvents analytics, FeatureDiscovery featureDiscovery, LocalNotifScheduler localPush) {
        return new SettingPresenter(view, preferences, userSessionManager, authenticationManager, analytics, featureDiscovery, localPush);
    }
}
