/*
 * Holds the LoadingGameView for one screen and builds a LoadingGamePresenter from that view and
 * fourteen app-level services. DaggerLoadingGameComponent passes this module to
 * LoadingGameViewFactory and LoadingGamePresenterFactory, and the activity creates it with itself
 * as the view.
 */
package com.belberio.apps.quiztube.loading_game;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.util.Preconditions;

class LoadingGameModule {
    private final LoadingGameView view;

    LoadingGameModule(LoadingGameView view) {
        // Rejects null at construction, so getView never returns null.
        Preconditions.checkNotNull(view);

        this.view = view;
    }

    LoadingGameView getView() {
        return this.view;
    }

    /**
     * Takes the view as a parameter instead of reading the field. The parameters are passed to the
     * LoadingGamePresenter constructor in the same order, so adding a dependency means changing
     * this signature, the call below and the component's provider list together.
     */
    LoadingGamePresenter createPresenter(LoadingGameView view,
                                         ProfileSession profileSession,
                                         LifeManager lifeManager,
                                         CoinsRepository coinsRepository,
                                         SoloMatchManager soloMatchManager,
                                         LevelTracker levelTracker,
                                         GameRepository gameRepository,
                                         ProfileManager quizProvider,
                                         SoundPlayer soundPlayer,
                                         LongStore leaderboardStore,
                                         ValueStore starStore,
                                         FeatureDiscovery featureDiscoveryManager,
                                         ThemeStore themeStore,
                                         ThemeManager themeManager,
                                         AnalyticsEvents analyticsEvents) {
        // Builds a new presenter on every call; this method does no caching of its own.
        return new LoadingGamePresenter(
                view,
                profileSession,
                lifeManager,
                coinsRepository,
                soloMatchManager,
                levelTracker,
                gameRepository,
                quizProvider,
                soundPlayer,
                leaderboardStore,
                starStore,
                featureDiscoveryManager,
                themeStore,
                themeManager,
                analyticsEvents);
    }
}
