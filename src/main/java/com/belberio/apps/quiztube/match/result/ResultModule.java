/*
 * Holds the view, match result and activity of one result screen and builds the objects that need
 * them. These are interstitial ads wrapped in a throttling layer, a video ad manager, and the
 * presenter. The two getters return the stored view and result. The provide methods receive their
 * other dependencies as arguments, so the module keeps no state beyond the three constructor
 * values.
 */
package com.belberio.apps.quiztube.match.result;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.ads.InterstitialAds;
import com.belberio.apps.quiztube.ads.MoPubInterstitialAds;
import com.belberio.apps.quiztube.ads.ThrottledInterstitialAds;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.rating.RatingStrategy;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.util.Preconditions;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.ads2.VideoAdManager;

class ResultModule
{
    private final SoloMatchResultView presenterHolder;
    private final SoloMatchResult soloMatchResult;
    /**
     * Within this module, only MoPubInterstitialAds uses the activity, and it receives it
     * directly.
     */
    private final Activity activity;

    public ResultModule(SoloMatchResultView view, SoloMatchResult result, Activity activity)
    {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(result);
        Preconditions.checkNotNull(activity);

        presenterHolder = view;
        soloMatchResult = result;
        this.activity = activity;
    }

    SoloMatchResultView getView()
    {
        return presenterHolder;
    }

    SoloMatchResult getResult()
    {
        return soloMatchResult;
    }

    InterstitialAds provideInterstitialAds(QuizApp context,
                                           EventTracker eventTracker,
                                           GameStatsStore gameStatsStore,
                                           RemoteConfig remoteConfig)
    {
        // This ad object is never returned on its own. Callers get it wrapped by
        // ThrottledInterstitialAds, which also receives the remote config, the game stats and a
        // private preference file.
        InterstitialAds interstitials = new MoPubInterstitialAds(activity, eventTracker);

        // The preference file name is fixed. Renaming it makes the throttle open a different file,
        // and values stored under the old name are no longer read.
        SharedPreferences sharedPreferences = context.getSharedPreferences("elapsed_game_interstitial_m", Context.MODE_PRIVATE);
        InterstitialAds throttledInterstitialAds = new ThrottledInterstitialAds(sharedPreferences, remoteConfig, interstitials, gameStatsStore);

        return throttledInterstitialAds;
    }

    AdManager provideVideoAdManager(QuizApp context, RemoteConfig remoteConfig, SoundPlayer soundPlayer, EventTracker eventTracker, ThreadExecutor threadExecutor)
    {
        // This name is also fixed. A different name would open another file and leave previously
        // stored values behind.
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoAdManagerImpl.sharedprefname.PREFERENCE_NAME", Context.MODE_PRIVATE);
        return new VideoAdManager(remoteConfig, soundPlayer, eventTracker, sharedPreferences, threadExecutor);
    }

    SoloMatchResultPresenter providePresenter(SoloMatchResultView view,
                                              SoloMatchResult result,
                                              ThemeManager themeManager,
                                              ThemeStore themeStore,
                                              ProfileSession profileSession,
                                              LevelTracker levelTracker,
                                              LifeManager lifeManager,
                                              CoinsRepository coinsRepository,
                                              RemoteConfig levelProvider,
                                              GameRepository gameRepository,
                                              ProfileManager statsProvider,
                                              ValueStore starManager,
                                              FeatureDiscovery featureDiscoveryManager,
                                              RatingStrategy ratingStrategy,
                                              SoundPlayer soundPlayer,
                                              AnalyticsEvents eventTracker,
                                              InterstitialAds interstitialAds,
                                              ConnectivityMonitor connectivityMonitor,
                                              AdManager videoAdManager)
    {
        // Each track call ignores its mvtLocation argument and re-runs videoAdManager.init for the
        // given activity with a fixed placement label.
        SoloMatchResultPresenter.ResultTracker tracker = new SoloMatchResultPresenter.ResultTracker()
        {
            @Override
            public void track(android.support.v7.app.AppCompatActivity activity, String mvtLocation)
            {
                videoAdManager.init(activity, "RESULT-DOUBLE-STARS");
            }
        };

        // A Handler on the main looper lets the presenter post work to the UI thread, whichever
        // thread builds it. Arguments follow the presenter constructor's own order, which puts
        // eventTracker before ratingStrategy and inserts the handler, so it differs from this
        // method's parameter order.
        return new SoloMatchResultPresenter(view, result, themeManager, themeStore, profileSession, levelTracker, lifeManager, coinsRepository, levelProvider, gameRepository, statsProvider, starManager, featureDiscoveryManager, eventTracker, ratingStrategy, soundPlayer, new Handler(Looper.getMainLooper()), interstitialAds, connectivityMonitor, videoAdManager, tracker);
    }
}
