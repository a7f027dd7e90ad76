/*
 * Holds the per-screen SoloRunnerView and QuizPlayer, and builds the solo game's engine and
 * presenter from other dependencies. The view and player are fixed at construction; view() and
 * quizPlayer() hand them back unchanged to ViewFactory and QuizPlayerFactory. provideSoloModel and
 * providePresenter are called by SoloModelFactory and PresenterFactory, and each creates a new
 * object on every call.
 */
package com.belberio.apps.quiztube.solorunner;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.bonus.Bonus;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.quizplayer.QuizPlayer;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.solorunner.bonus.FiftyFiftyBonus;
import com.belberio.apps.quiztube.solorunner.bonus.SkipBonus;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SoloRunnerModule {
    private final SoloRunnerView view;
    private final QuizPlayer quizPlayer;

    /**
     * View and player are checked before being stored, since view() and quizPlayer() return them
     * as they are, with no further checks.
     */
    SoloRunnerModule(SoloRunnerView view, QuizPlayer quizPlayer) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(quizPlayer);

        this.view = view;
        this.quizPlayer = quizPlayer;
    }

    SoloRunnerView view() {
        return view;
    }

    QuizPlayer quizPlayer() {
        return quizPlayer;
    }

    SoloRunnerEngine provideSoloModel(
            QuizApp quizApp,
            SoloMatchManager matchSession,
            RemoteConfig remoteConfig,
            AnalyticsEvents analyticsEvents,
            CoinsRepository coinsRepository,
            SoundPlayer soundPlayer,
            ProfileSession profileSession,
            GameRepository gameSession,
            FeatureDiscovery featureDiscovery
    ) {
        // Keys artist, title and tv_movie map to localized label strings read from QuizApp
        // resources; the engine receives this map as its filters argument.
        HashMap<String, String> filters = new HashMap<>();
        filters.put("artist", quizApp.getString(R.string.quiz_hint_question_type_artist_name));
        filters.put("title", quizApp.getString(R.string.quiz_hint_question_type_track_title));
        filters.put("tv_movie", quizApp.getString(R.string.quiz_hint_question_type_movie_tv_title));

        // Each bonus gets its price and its unlock level from RemoteConfig, the level keyed by the
        // bonus's feature name. The list and its bonus objects are created anew for each engine,
        // so no two engines share them.
        List<Bonus> bonuses = new ArrayList<>();
        bonuses.add(new FiftyFiftyBonus(remoteConfig.getFiftyFiftyPrice(), remoteConfig.getFeatureUnlockLevel("bonus-fifty-fifty")));
        bonuses.add(new SkipBonus(remoteConfig.getSkipPrice(), remoteConfig.getFeatureUnlockLevel("bonus-skip")));

        return new SoloRunnerEngine(matchSession, filters, analyticsEvents, soundPlayer, remoteConfig, coinsRepository, profileSession, gameSession, featureDiscovery, bonuses);
    }

    SoloRunnerPresenter providePresenter(
            SoloRunnerView view,
            QuizPlayer quizPlayer,
            SoloRunnerEngine model,
            SoloMatchManager matchSession,
            CoinsRepository coinsRepository,
            FeatureDiscovery featureDiscovery,
            LevelTracker levelTracker,
            AnalyticsEvents analyticsEvents,
            ConnectivityMonitor connectivityMonitor,
            ProfileSession profileSession,
            GameRepository gameSession
    ) {
        // The presenter's constructor registers the new presenter as the quiz player's state
        // listener, so each call also hooks the module's player to the presenter it returns.
        return new SoloRunnerPresenter(view, quizPlayer, model, matchSession, coinsRepository, featureDiscovery, levelTracker, analyticsEvents, connectivityMonitor, profileSession, gameSession);
    }
}
