/*
 * Declares the accessors through which the rest of the app reaches its long-lived services: the
 * application object, profile, coins, lives, themes, matches, games, leaderboards, billing,
 * analytics, connectivity, audio and so on. AppComponentImpl builds one instance per service and
 * returns it from these methods. Each implementation wraps its provider in DoubleCheck, so
 * repeated calls on the same component return the same object. Go by each method's return type,
 * because several method names describe something other than what they return.
 */
package com.belberio.apps.quiztube.app;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.minversion.MinAppVersionManager;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.connectivity.WifiOnlyPreferences;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.install_referrer.InstallReferrerStorage;
import com.belberio.apps.quiztube.leaderboard.LeaderboardRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.quizplayer.WebViewQuizPlayer;
import com.belberio.apps.quiztube.rating.RatingStrategy;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store.StoreBilling;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.updatemessage.UpdateMessageStrategy;

import javax.inject.Singleton;

@Singleton
public interface AppComponent {
    QuizApp getQuizApp();

    /**
     * Returns the ThreadExecutor that AppComponentImpl builds from MainThreadModule.
     */
    ThreadExecutor getAnalyticsHelper();

    RatingStrategy getRatingManager();

    /**
     * Returns the ProfileManager.
     */
    ProfileManager getQuizProvider();

    /**
     * Returns the LongStore from the store2 module.
     */
    LongStore getLeaderboardProvider();

    ThemeStore getThemeHolder();

    ThemeManager getThemeManager();

    SoloMatchManager getMatchManager();

    Authenticator getAuthenticationManager();

    ProfileSession getUserManager();

    RemoteConfig getSettingsHolder();

    /**
     * Returns the AnalyticsEvents instance built from the app and its Tracker.
     */
    AnalyticsEvents getNetworkManager();

    ResourceLoader getResourceLoader();

    WebViewQuizPlayer getWebViewQuizPlayer();

    UpdateMessageStrategy getUpdateMessageManager();

    /**
     * Returns the MinAppVersionManager.
     */
    MinAppVersionManager getAssetsManager();

    LevelTracker getLevelManager();

    FeatureDiscovery getFeatureDiscoveryManager();

    /**
     * Returns the CoinsRepository, which wraps the CoinManager rather than exposing it.
     */
    CoinsRepository getCoinsHolder();

    GiftsStore getGiftsManager();

    LifeManager getLifesManager();

    ValueStore getStarManager();

    StoreBilling getStoreManager();

    LocalNotifScheduler getLocalNotifScheduler();

    EventTracker getEventTracker();

    NetworkStatus getNetworkStatus();

    WifiOnlyPreferences getWifiOnlyPreferences();

    GameRepository getGameManager();

    LeaderboardRepository getLeaderboardManager();

    AppActivator getAppActivator();

    GameStatsStore getGameStatsStore();

    InstallReferrerStorage getInstallReferrerStorage();

    ConnectivityMonitor getConnectivityMonitor();

    /**
     * Returns the SoundPlayer built by SoundPlayerFactory.
     */
    SoundPlayer getMessageManager();

}
