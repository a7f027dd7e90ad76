/*
 * Holds the home screen's view and turns it, together with lazily resolved app services, into a
 * HomePresenter. DaggerHomeComponent passes this module to both the view factory and the presenter
 * factory. The presenter method forwards its arguments to the HomePresenter constructor unchanged
 * and in the same order.
 */
package com.belberio.apps.quiztube.home;

import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.util.Preconditions;

import dagger.Lazy;

class HomeModule {
    private final HomeView2 view;

    /**
     * The view is checked before it is stored and is never replaced, so getView returns the same
     * instance for the module's whole lifetime.
     */
    HomeModule(HomeView2 view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    HomeView2 getView() {
        return view;
    }

    /**
     * Services arrive as dagger Lazy wrappers, so each one is fetched only when the presenter
     * first calls get on it, then reused. The presenter receives the view argument, not the stored
     * field.
     */
    HomePresenter provideHomePresenter(HomeView2 view,
                                       Lazy<ProfileSession> repository,
                                       Lazy<ThemeManager> themeRepository,
                                       Lazy<CoinsRepository> coinsManager,
                                       Lazy<GiftsStore> giftsManager,
                                       Lazy<LevelTracker> levelManager,
                                       Lazy<LifeManager> lifeManager,
                                       Lazy<ProfileManager> session,
                                       Lazy<SoundPlayer> config,
                                       Lazy<FeatureDiscovery> onBoardingManager,
                                       Lazy<ThreadExecutor> drawManager,
                                       Lazy<AnalyticsEvents> adManager) {
        return new HomePresenter(view, repository, themeRepository, coinsManager, giftsManager,
                levelManager, lifeManager, session, config, onBoardingManager, drawManager, adManager);
    }
}
