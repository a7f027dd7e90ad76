/*
 * Holds the screen's view and constructs the presenter for ThemeViewComponentImpl.
 * ThemeViewView_Factory reads the view back through getView, so the view passed to
 * providePresenter is this same instance. providePresenter forwards its fifteen arguments into the
 * ThemeViewPresenter constructor.
 */
package com.belberio.apps.quiztube.theme_view;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.connectivity.WifiOnlyPreferences;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

class ThemeViewModule {

    private final ThemeViewView view;

    /**
     * Rejects a null view up front, so getView never returns null for a module built here.
     */
    ThemeViewModule(ThemeViewView view) {
        checkNotNull(view);
        this.view = view;
    }

    ThemeViewView getView() {
        return view;
    }

    ThemeViewPresenter providePresenter(ThemeViewView view, ThemeManager themeManager,
                                        ThemeStore userCategoryRepository, LongStore longStore, ValueStore valueStore,
                                        CoinsRepository coinsRepository, ProfileSession profileSession,
                                        LevelTracker levelTracker, LifeManager lifeManager,
                                        WifiOnlyPreferences wifiOnlyPreferences, NetworkStatus networkStatus,
                                        ProfileManager profileManager, SoundPlayer soundPlayer,
                                        FeatureDiscovery featureDiscovery, AnalyticsEvents analyticsEvents) {
        // The argument order differs from this method's parameter order: valueStore moves from
        // fifth to ninth place, after lifeManager, to match the presenter constructor.
        return new ThemeViewPresenter(view, themeManager, userCategoryRepository, longStore, coinsRepository,
                profileSession, levelTracker, lifeManager, valueStore, wifiOnlyPreferences, networkStatus,
                profileManager, soundPlayer, featureDiscovery, analyticsEvents);
    }

}
