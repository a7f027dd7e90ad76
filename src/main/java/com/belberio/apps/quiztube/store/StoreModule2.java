/*
 * Holds one StoreView and builds the store presenter from injected collaborators. createPresenter
 * opens a private SharedPreferences file and wraps it, together with remote config, sound player,
 * event tracker and thread executor, in a VideoAdManager. It then hands that ad manager and the
 * main Looper to a new StorePresenter, so work the presenter posts through its Handler runs on the
 * main thread. Each createPresenter call builds a fresh ad manager and presenter, while the stored
 * view never changes after construction.
 */
package com.belberio.apps.quiztube.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.ads2.VideoAdManager;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.event.EventTracker;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

public class StoreModule2 {

    /**
     * The view given at construction. getStore returns it, and it is never reassigned.
     */
    private final StoreView store;

    public StoreModule2(StoreView store) {
        // The view is validated with the shared null check before it is stored.
        checkNotNull(store);
        this.store = store;
    }

    StoreView getStore() {
        return store;
    }

    /**
     * Builds a new presenter on every call. The ad manager is created here rather than injected,
     * so it lives exactly as long as the presenter that receives it. The app is used only to open
     * preferences, and threadExecutor only reaches the ad manager.
     */
    StorePresenter createPresenter(final StoreView view,
                                   final ProfileSession quizRepository,
                                   final CoinsRepository coinManager,
                                   final StoreBilling offerManager,
                                   final LevelTracker levelManager,
                                   final LifeManager lifeManager,
                                   final RemoteConfig remoteConfig,
                                   final Authenticator authenticator,
                                   final ProfileManager profileManager,
                                   final SoundPlayer audioController,
                                   final AnalyticsEvents analytics,
                                   final FeatureDiscovery featureDiscovery,
                                   final EventTracker eventTracker,
                                   final QuizApp app,
                                   final ThreadExecutor threadExecutor)
    {
        // The preference file name is a fixed string, so every ad manager built here reads and
        // writes the same store across presenter instances. MODE_PRIVATE keeps that file to this
        // app.
        SharedPreferences prefs = app.getSharedPreferences("VideoAdManagerImpl.sharedprefname.PREFERENCE_NAME", Context.MODE_PRIVATE);

        AdManager adMgr = new VideoAdManager(
                remoteConfig,
                audioController,
                eventTracker,
                prefs,
                threadExecutor
        );

        // The main Looper is passed in so the presenter's Handler posts to the UI thread,
        // whichever thread calls this method.
        return new StorePresenter(
                view,
                coinManager,
                quizRepository,
                offerManager,
                levelManager,
                lifeManager,
                remoteConfig,
                authenticator,
                profileManager,
                audioController,
                analytics,
                featureDiscovery,
                eventTracker,
                Looper.getMainLooper(),
                adMgr
        );
    }
}
