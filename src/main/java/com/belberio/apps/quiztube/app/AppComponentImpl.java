/*
 * Builds the app's object graph by hand in the Dagger style and serves it through AppComponent.
 * Builder gathers the modules, and initialize assigns one Provider field per service. Each getter
 * returns the object from its Provider. Every provider except the base URL is wrapped in
 * DoubleCheck, which defers the factory's get() until the first request and then caches the
 * result. Objects are therefore created lazily, at most once per component. Factories receive the
 * provider fields themselves, so a field must be set before any factory that takes it is created.
 * That requirement is what fixes the statement order in initialize.
 */
package com.belberio.apps.quiztube.app;

import android.media.AudioManager;

import com.belberio.android.sdk.inapp.billing.BillingClient;
import com.belberio.apps.quiztube.achievements.AchievementManager;
import com.belberio.apps.quiztube.achievements.AchievementManagerFactory;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.analytics.AnalyticsModule;
import com.belberio.apps.quiztube.analytics.AnalyticsModuleProvideFactory;
import com.belberio.apps.quiztube.minversion.MinVersionApi;
import com.belberio.apps.quiztube.minversion.MinAppVersionManager;
import com.belberio.apps.quiztube.audio.AudioModule;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.audio.SoundPlayerFactory;
import com.belberio.apps.quiztube.authentication.AuthenticationModule;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.authentication.AuthenticatorFactory;
import com.belberio.apps.quiztube.played.PlayedStoreModule;
import com.belberio.apps.quiztube.played.PlayedStoreFactory;
import com.belberio.apps.quiztube.played.PlayedStore;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.coins.CoinsApiFactory;
import com.belberio.apps.quiztube.coins.CoinsModule;
import com.belberio.apps.quiztube.coins.CoinsRepositoryFactory;
import com.belberio.apps.quiztube.coins.CoinsServiceFactory;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.MainThreadChecker;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitorModule_ProvideConnectivityMonitorFactory;
import com.belberio.apps.quiztube.connectivity.ConnectivityModule;
import com.belberio.apps.quiztube.connectivity.NetworkStatusFactory;
import com.belberio.apps.quiztube.connectivity.WifiPreferencesFactory;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.connectivity.WifiOnlyPreferences;
import com.belberio.apps.quiztube.event.EventModule;
import com.belberio.apps.quiztube.event.EventApiFactory;
import com.belberio.apps.quiztube.event.EventTrackerFactory;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.DiscoveryModule;
import com.belberio.apps.quiztube.feature_discovery.DiscoveryModuleFactory;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameApi;
import com.belberio.apps.quiztube.game.GameModule;
import com.belberio.apps.quiztube.game.GameModule_ProvideGameApiFactory;
import com.belberio.apps.quiztube.game.GameModule_ProvideGameRepositoryFactory;
import com.belberio.apps.quiztube.game.GameModule_ProvideStatsStoreFactory;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.gifts.GiftsApi;
import com.belberio.apps.quiztube.gifts.GiftsApiFactory;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.gifts.GiftsStoreFactory;
import com.belberio.apps.quiztube.install_referrer.InstallReferrerModule;
import com.belberio.apps.quiztube.install_referrer.InstallReferrerModule_ProvideStorageFactory;
import com.belberio.apps.quiztube.install_referrer.InstallReferrerStorage;
import com.belberio.apps.quiztube.leaderboard.LeaderboardRepository;
import com.belberio.apps.quiztube.leaderboard.LeaderboardServiceFactory;
import com.belberio.apps.quiztube.leaderboard.LeaderboardRepositoryFactory;
import com.belberio.apps.quiztube.level.LevelModuleProvideLevelTrackerFactory;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManagerFactory;
import com.belberio.apps.quiztube.lifes.LifeManagerModule;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.local_push.LocalNotifSchedulerFactory;
import com.belberio.apps.quiztube.local_push.LocalPushModule;
import com.belberio.apps.quiztube.match.MatchModule;
import com.belberio.apps.quiztube.match.SoloMatchManagerFactory;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.network.Api;
import com.belberio.apps.quiztube.network.ApiFactory;
import com.belberio.apps.quiztube.network.BaseUrlFactory;
import com.belberio.apps.quiztube.network.HttpClientFactory;
import com.belberio.apps.quiztube.network.NetworkModule;
import com.belberio.apps.quiztube.network.ServiceFactory;
import com.belberio.apps.quiztube.network.RetrofitFactory;
import com.belberio.apps.quiztube.profile2.ProfileApi;
import com.belberio.apps.quiztube.profile2.ProfileApiFactory;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileManagerFactory;
import com.belberio.apps.quiztube.profile2.ProfileModule;
import com.belberio.apps.quiztube.profile2.ProfileRepositoryFactory;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.profile2.ProfileSessionFactory;
import com.belberio.apps.quiztube.profile2.ProfileSessionModule;
import com.belberio.apps.quiztube.quizplayer.QuizPlayerModule;
import com.belberio.apps.quiztube.quizplayer.QuizPlayerModule_ProvideWebViewQuizPlayerFactory;
import com.belberio.apps.quiztube.quizplayer.WebViewQuizPlayer;
import com.belberio.apps.quiztube.rating.RatingStrategy;
import com.belberio.apps.quiztube.rating.RatingStrategyFactory;
import com.belberio.apps.quiztube.rating.RatingStrategyModule;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfigModule;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfigModule_ProvideRemoteConfigFactory;
import com.belberio.apps.quiztube.resource_loading.UpdateGate;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;
import com.belberio.apps.quiztube.resource_loading.LoaderModule;
import com.belberio.apps.quiztube.resource_loading.ResourceLoaderFactory;
import com.belberio.apps.quiztube.resource_loading.VersionModule;
import com.belberio.apps.quiztube.resource_loading.VersionManagerFactory;
import com.belberio.apps.quiztube.resource_loading.UpdateGateFactory;
import com.belberio.apps.quiztube.star.StarModuleProvideValueStoreFactory;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.async.HandlerExecutor;
import com.belberio.apps.quiztube.async.HandlerModule;
import com.belberio.apps.quiztube.async.HandlerExecutorFactory;
import com.belberio.apps.quiztube.store.StoreBilling;
import com.belberio.apps.quiztube.store.StoreModule;
import com.belberio.apps.quiztube.store.BillingClientFactory;
import com.belberio.apps.quiztube.store.StoreFactory;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.store2.StoreModuleProvideFactory;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeManagerFactory;
import com.belberio.apps.quiztube.theme.ThemeModule;
import com.belberio.apps.quiztube.theme.ThemeServiceFactory;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.theme.ThemeStoreFactory;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.threading.MainThreadModule;
import com.belberio.apps.quiztube.threading.MainThreadModule_Factory;
import com.belberio.apps.quiztube.topics.TopicSubscriber;
import com.belberio.apps.quiztube.topics.TopicsModule;
import com.belberio.apps.quiztube.topics.TopicsModuleFactory;
import com.belberio.apps.quiztube.updatemessage.UpdateMessageStrategy;
import com.belberio.apps.quiztube.updatemessage.UpdateMessageModule;
import com.belberio.apps.quiztube.updatemessage.UpdateMessageModuleFactory;
import com.google.android.gms.analytics.Tracker;

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  /**
   * Yields the QuizApp passed to AppModule, and many later factories take it.
   */
  private Provider<QuizApp> quizAppProvider;

  /**
   * ThreadExecutor from MainThreadModule, returned by getAnalyticsHelper and shared with the life,
   * coin, game and leaderboard providers.
   */
  private Provider<ThreadExecutor> mainThreadExecutorProvider;

  private Provider<RatingStrategy> ratingStrategyProvider;

  /**
   * ProfileSession shared by many providers, among them topics, local notifications, themes,
   * coins, gifts, profile, events, billing, game and leaderboard. getUserManager returns it.
   */
  private Provider<ProfileSession> sessionProvider;

  /**
   * No getter returns it. It is only an input to the Authenticator factory.
   */
  private Provider<TopicSubscriber> topicSubscriberProvider;

  private Provider<Authenticator> authenticatorProvider;

  /**
   * One OkHttpClient per component. Retrofit reads it, and so does the event API factory, which
   * uses it directly instead of going through Retrofit.
   */
  private Provider<OkHttpClient> httpClientProvider;

  private Provider<String> baseUrlProvider;

  /**
   * Shared Retrofit instance. The profile, coins, theme, gifts, Api, version, game and leaderboard
   * API factories all take it.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<ProfileApi> profileApiProvider;

  /**
   * Declared without a type argument, so its element type is not checked in this class. Only
   * ProfileManagerFactory reads it.
   */
  private Provider profileRepositoryProvider;

  private Provider<Tracker> trackerProvider;

  private Provider<AnalyticsEvents> analyticsEventsProvider;

  private Provider<LocalNotifScheduler> localNotifSchedulerProvider;

  private Provider<LifeManager> lifeManagerProvider;

  /**
   * Untyped like profileRepositoryProvider. Only CoinsServiceFactory reads it.
   */
  private Provider coinsApiProvider;

  private Provider<RemoteConfig> remoteConfigProvider;

  private Provider<ThemeStore> themeStoreProvider;

  private Provider<LongStore> longStoreProvider;

  private Provider<ValueStore> valueStoreProvider;

  /**
   * Untyped, and only ThemeManagerFactory reads it.
   */
  private Provider themeServiceProvider;

  private Provider<ThemeManager> themeManagerProvider;

  /**
   * CoinManager from CoinsServiceFactory. No getter returns it directly. It feeds
   * coinsTrackerProvider and the gifts, profile, billing and game providers.
   */
  private Provider<CoinManager> coinManagerProvider;

  private Provider<LevelTracker> levelTrackerProvider;

  private Provider<GiftsApi> giftsApiProvider;

  private Provider<GiftsStore> giftsStoreProvider;

  private Provider<FeatureDiscovery> featureDiscoveryProvider;

  private Provider<GameStatsStore> gameStatsStoreProvider;

  private Provider<InstallReferrerStorage> installReferrerStorageProvider;

  private Provider<ProfileManager> profileManagerProvider;

  private Provider<Api> apiProvider;

  /**
   * HandlerExecutor from HandlerModule, shared by the PlayedStore and ResourceLoader providers.
   */
  private Provider<HandlerExecutor> storageProvider;

  /**
   * PlayedStore, used only as an input to SoloMatchManagerFactory.
   */
  private Provider<PlayedStore> catalogRepositoryProvider;

  private Provider<SoloMatchManager> matchManagerProvider;

  /**
   * MainThreadChecker, read only by the ResourceLoader factory.
   */
  private Provider<MainThreadChecker> mainThreadCheckerProvider;

  /**
   * MinVersionApi built by ServiceFactory, read only by VersionManagerFactory.
   */
  private Provider<MinVersionApi> assetsApiProvider;

  private Provider<MinAppVersionManager> assetsManagerProvider;

  /**
   * UpdateGate built over the MinAppVersionManager, read only by the ResourceLoader factory.
   */
  private Provider<UpdateGate> resourceFetcherProvider;

  private Provider<ResourceLoader> resourceLoaderProvider;

  /**
   * Platform AudioManager, read only by the WebViewQuizPlayer factory.
   */
  private Provider<AudioManager> audioManagerProvider;

  private Provider<WebViewQuizPlayer> webViewQuizPlayerProvider;

  private Provider<UpdateMessageStrategy> updateMessageManagerProvider;

  /**
   * CoinsRepository layered over coinManagerProvider. getCoinsHolder returns it.
   */
  private Provider<CoinsRepository> coinsTrackerProvider;

  private Provider<AchievementManager> achievementManagerProvider;

  /**
   * Untyped, and only EventTrackerFactory reads it.
   */
  private Provider eventApiProvider;

  private Provider<EventTracker> eventTrackerProvider;

  /**
   * BillingClient, used only as an input to StoreFactory.
   */
  private Provider<BillingClient> purchaseManagerProvider;

  private Provider<StoreBilling> storeManagerProvider;

  private Provider<NetworkStatus> networkStatusProvider;

  private Provider<WifiOnlyPreferences> wifiOnlyPreferencesProvider;

  private Provider<GameApi> gameApiProvider;

  private Provider<GameRepository> gameRepositoryProvider;

  /**
   * Untyped, and only LeaderboardRepositoryFactory reads it.
   */
  private Provider leaderboardApiProvider;

  private Provider<LeaderboardRepository> leaderboardManagerProvider;

  private Provider<AppActivator> appActivatorProvider;

  private Provider<ConnectivityMonitor> connectivityMonitorProvider;

  private Provider<SoundPlayer> soundPlayerProvider;

  /**
   * Private, so build is the only way in. The assert runs only when the JVM has assertions
   * enabled, so with assertions off a null builder surfaces as a NullPointerException inside
   * initialize.
   */
  private AppComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for callers. They must call appModule(...) on the returned Builder before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every provider field in dependency order. A field read before its own assignment still
   * holds its default null, and that null would be handed to the factory. For example, moving the
   * retrofitProvider assignment below profileApiProvider would pass null into
   * ProfileApiFactory.create. No service object is made here, because DoubleCheck waits for the
   * first get().
   */
  private void initialize(final Builder builder) {

    // Assigned first because the rating, authentication, analytics, theme and many other factories
    // below take quizAppProvider.
    this.quizAppProvider =
        DoubleCheck.provider(AppModule_ProvideQuizAppFactory.create(builder.appModule));

    this.mainThreadExecutorProvider =
        DoubleCheck.provider(MainThreadModule_Factory.create(builder.mainThreadModule));

    this.ratingStrategyProvider =
        DoubleCheck.provider(
            RatingStrategyFactory.create(builder.ratingStrategyModule, quizAppProvider));

    // Must precede topicSubscriberProvider, whose factory takes it.
    this.sessionProvider =
        DoubleCheck.provider(ProfileSessionFactory.create(builder.profileSessionModule));

    this.topicSubscriberProvider =
        DoubleCheck.provider(
            TopicsModuleFactory.create(builder.topicsModule, sessionProvider));

    // Takes quizAppProvider and topicSubscriberProvider, both of which are assigned above.
    this.authenticatorProvider =
        DoubleCheck.provider(
            AuthenticatorFactory.create(builder.authenticationModule, quizAppProvider, topicSubscriberProvider));

    this.httpClientProvider =
        DoubleCheck.provider(HttpClientFactory.create(builder.networkModule));

    // Not wrapped in DoubleCheck, so each get() goes back to BaseUrlFactory. Its only reader is
    // RetrofitFactory, which is itself wrapped.
    this.baseUrlProvider = BaseUrlFactory.create(builder.networkModule);

    // Needs both the HTTP client and the base URL, so it follows them. Every API factory that
    // takes Retrofit must come after this line.
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(builder.networkModule, httpClientProvider, baseUrlProvider));

    this.profileApiProvider =
        DoubleCheck.provider(ProfileApiFactory.create(builder.profileModule, retrofitProvider));

    this.profileRepositoryProvider =
        DoubleCheck.provider(
            ProfileRepositoryFactory.create(builder.profileModule, profileApiProvider));

    // Yields the Tracker given to the AppModule constructor.
    this.trackerProvider =
        DoubleCheck.provider(AppModule_ProvideTrackerFactory.create(builder.appModule));

    // Needs the app and the tracker, so it follows both.
    this.analyticsEventsProvider =
        DoubleCheck.provider(
            AnalyticsModuleProvideFactory.create(
                builder.analyticsModule, quizAppProvider, trackerProvider));

    this.localNotifSchedulerProvider =
        DoubleCheck.provider(
            LocalNotifSchedulerFactory.create(
                builder.localPushModule, quizAppProvider, sessionProvider, analyticsEventsProvider));

    // LifeManager depends on the notification scheduler, so it is placed after it.
    this.lifeManagerProvider =
        DoubleCheck.provider(
            LifeManagerFactory.create(
                builder.lifeManagerModule, mainThreadExecutorProvider, localNotifSchedulerProvider));

    this.coinsApiProvider =
        DoubleCheck.provider(CoinsApiFactory.create(builder.coinsModule, retrofitProvider));

    // Must precede coinManagerProvider and the later gifts and match providers, which read it.
    this.remoteConfigProvider =
        DoubleCheck.provider(
            RemoteConfigModule_ProvideRemoteConfigFactory.create(builder.remoteConfigModule));

    this.themeStoreProvider =
        DoubleCheck.provider(ThemeStoreFactory.create(builder.themeModule, quizAppProvider));

    this.longStoreProvider =
        DoubleCheck.provider(StoreModuleProvideFactory.create(builder.storeModule));

    this.valueStoreProvider =
        DoubleCheck.provider(StarModuleProvideValueStoreFactory.create(builder.starModule));

    this.themeServiceProvider =
        DoubleCheck.provider(ThemeServiceFactory.create(builder.themeModule, retrofitProvider));

    // Takes four providers from the lines just above, plus the session. Coin, gift, profile,
    // billing and game providers all depend on the result.
    this.themeManagerProvider =
        DoubleCheck.provider(
            ThemeManagerFactory.create(
                builder.themeModule,
                themeStoreProvider,
                longStoreProvider,
                valueStoreProvider,
                themeServiceProvider,
                sessionProvider));

    // Nine providers feed CoinManager, including lifeManagerProvider and themeManagerProvider, so
    // it must follow both.
    this.coinManagerProvider =
        DoubleCheck.provider(
            CoinsServiceFactory.create(
                builder.coinsModule,
                coinsApiProvider,
                sessionProvider,
                remoteConfigProvider,
                lifeManagerProvider,
                themeManagerProvider,
                longStoreProvider,
                valueStoreProvider,
                mainThreadExecutorProvider));

    this.levelTrackerProvider =
        DoubleCheck.provider(LevelModuleProvideLevelTrackerFactory.create(builder.levelModule));

    this.giftsApiProvider =
        DoubleCheck.provider(GiftsApiFactory.create(builder.giftsModule, retrofitProvider));

    // Depends on coin, life, theme and remote-config providers, all assigned earlier.
    this.giftsStoreProvider =
        DoubleCheck.provider(
            GiftsStoreFactory.create(
                builder.giftsModule,
                giftsApiProvider,
                sessionProvider,
                coinManagerProvider,
                lifeManagerProvider,
                themeManagerProvider,
                remoteConfigProvider));

    this.featureDiscoveryProvider =
        DoubleCheck.provider(
            DiscoveryModuleFactory.create(builder.discoveryModule, quizAppProvider));

    // Placed before profileManagerProvider, which takes it. gameRepositoryProvider later reuses
    // the same cached instance.
    this.gameStatsStoreProvider =
        DoubleCheck.provider(GameModule_ProvideStatsStoreFactory.create(builder.gameModule, quizAppProvider));

    // Also an input to ProfileManager, so it is assigned before it.
    this.installReferrerStorageProvider =
        DoubleCheck.provider(InstallReferrerModule_ProvideStorageFactory.create(builder.installReferrerModule, quizAppProvider));

    // ProfileManager takes fifteen providers, so it sits after every one of them.
    // storeManagerProvider below depends on it in turn.
    this.profileManagerProvider =
            DoubleCheck.provider(
                    ProfileManagerFactory.create(
                            builder.profileModule,
                            sessionProvider,
                            authenticatorProvider,
                            profileRepositoryProvider,
                            lifeManagerProvider,
                            coinManagerProvider,
                            levelTrackerProvider,
                            longStoreProvider,
                            valueStoreProvider,
                            themeManagerProvider,
                            giftsStoreProvider,
                            featureDiscoveryProvider,
                            profileApiProvider,
                            gameStatsStoreProvider,
                            localNotifSchedulerProvider,
                            installReferrerStorageProvider));

    this.apiProvider =
        DoubleCheck.provider(ApiFactory.create(builder.networkModule, retrofitProvider));

    // One HandlerExecutor for the component, later shared by PlayedStore and ResourceLoader.
    this.storageProvider =
        DoubleCheck.provider(HandlerExecutorFactory.create(builder.storageModule));

    this.catalogRepositoryProvider =
        DoubleCheck.provider(
            PlayedStoreFactory.create(
                builder.catalogModule, quizAppProvider, storageProvider));

    // Takes the PlayedStore from the line above, along with earlier store, analytics, config and
    // discovery providers.
    this.matchManagerProvider =
        DoubleCheck.provider(
            SoloMatchManagerFactory.create(
                builder.matchModule,
                longStoreProvider,
                analyticsEventsProvider,
                remoteConfigProvider,
                catalogRepositoryProvider,
                featureDiscoveryProvider,
                valueStoreProvider));

    // AppModule.provideCommonHelper makes a new MainThreadChecker on each call. The DoubleCheck
    // here keeps a single one per component.
    this.mainThreadCheckerProvider =
        DoubleCheck.provider(AppModule_ProvideCommonHelperFactory.create(builder.appModule));

    // The network module's ServiceFactory produces the MinVersionApi, reusing the shared Retrofit.
    this.assetsApiProvider =
        DoubleCheck.provider(
            ServiceFactory.create(builder.networkModule, retrofitProvider));

    // builder.resourceModule is a VersionModule. It is used here and again for the UpdateGate.
    this.assetsManagerProvider =
        DoubleCheck.provider(
            VersionManagerFactory.create(
                builder.resourceModule, assetsApiProvider, quizAppProvider));

    this.resourceFetcherProvider =
        DoubleCheck.provider(
            UpdateGateFactory.create(
                builder.resourceModule, assetsManagerProvider));

    // ResourceLoader combines the handler executor, the main-thread checker and the UpdateGate, so
    // all three are assigned above.
    this.resourceLoaderProvider =
        DoubleCheck.provider(
            ResourceLoaderFactory.create(
                builder.resourceLoadingModule,
                storageProvider,
                mainThreadCheckerProvider,
                resourceFetcherProvider));

    // Pulls the AudioManager from the QuizApp context through AppModule.
    this.audioManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideAudioManagerFactory.create(builder.appModule, quizAppProvider));

    this.webViewQuizPlayerProvider =
        DoubleCheck.provider(
            QuizPlayerModule_ProvideWebViewQuizPlayerFactory.create(
                builder.quizPlayerModule, quizAppProvider, audioManagerProvider));

    this.updateMessageManagerProvider =
        DoubleCheck.provider(
            UpdateMessageModuleFactory.create(
                builder.updateMessageModule, quizAppProvider));

    // A separate provider from coinManagerProvider, so getCoinsHolder hands out the repository,
    // while other services receive the CoinManager.
    this.coinsTrackerProvider =
        DoubleCheck.provider(
            CoinsRepositoryFactory.create(builder.coinsModule, coinManagerProvider));

    this.achievementManagerProvider =
        DoubleCheck.provider(
            AchievementManagerFactory.create(
                builder.achievementModule, themeStoreProvider, giftsStoreProvider));

    // Built from the OkHttpClient rather than from Retrofit.
    this.eventApiProvider =
        DoubleCheck.provider(
            EventApiFactory.create(builder.eventModule, httpClientProvider));

    this.eventTrackerProvider =
        DoubleCheck.provider(
            EventTrackerFactory.create(
                builder.eventModule, quizAppProvider, eventApiProvider, sessionProvider));

    this.purchaseManagerProvider =
        DoubleCheck.provider(
            BillingClientFactory.create(builder.storeBillingModule, quizAppProvider));

    this.storeManagerProvider =
        DoubleCheck.provider(
            StoreFactory.create(
                builder.storeBillingModule,
                coinManagerProvider,
                themeManagerProvider,
                eventTrackerProvider,
                purchaseManagerProvider,
                sessionProvider,
                profileManagerProvider));

    // NetworkStatus and the Wi-Fi preferences both come from connectivityModule and the app. The
    // game repository below needs the status, so it comes first.
    this.networkStatusProvider =
        DoubleCheck.provider(
            NetworkStatusFactory.create(builder.connectivityModule, quizAppProvider));

    this.wifiOnlyPreferencesProvider =
        DoubleCheck.provider(
            WifiPreferencesFactory.create(
                builder.connectivityModule, quizAppProvider));

    this.gameApiProvider =
        DoubleCheck.provider(GameModule_ProvideGameApiFactory.create(builder.gameModule, retrofitProvider));

    this.gameRepositoryProvider =
        DoubleCheck.provider(
            GameModule_ProvideGameRepositoryFactory.create(
                builder.gameModule,
                sessionProvider,
                coinManagerProvider,
                lifeManagerProvider,
                themeManagerProvider,
                levelTrackerProvider,
                valueStoreProvider,
                longStoreProvider,
                giftsStoreProvider,
                featureDiscoveryProvider,
                mainThreadExecutorProvider,
                gameApiProvider,
                eventTrackerProvider,
                gameStatsStoreProvider,
                networkStatusProvider));

    this.leaderboardApiProvider =
        DoubleCheck.provider(
            LeaderboardServiceFactory.create(builder.leaderboardModule, retrofitProvider));

    // Takes the session, the thread executor and the leaderboard API assigned just above.
    this.leaderboardManagerProvider =
        DoubleCheck.provider(
            LeaderboardRepositoryFactory.create(
                builder.leaderboardModule,
                sessionProvider,
                mainThreadExecutorProvider,
                leaderboardApiProvider));

    // Built by AppModule.provideAnalytics, which opens private SharedPreferences and a Facebook
    // AppEventsLogger. DoubleCheck makes that happen once.
    this.appActivatorProvider =
            DoubleCheck.provider(AppModule_ProvideAnalyticsFactory.create(builder.appModule, quizAppProvider));

    // Needs only its module, so its position among the others is free.
    this.connectivityMonitorProvider =
        DoubleCheck.provider(
            ConnectivityMonitorModule_ProvideConnectivityMonitorFactory.create(
                builder.connectivityMonitorModule));

    // One player for the sound effects and the ambient music of every screen.
    this.soundPlayerProvider =
        DoubleCheck.provider(SoundPlayerFactory.create(builder.audioModule, quizAppProvider));
  }

  /**
   * Every getter delegates to a DoubleCheck provider. The first call may create the object and
   * whatever its factory requests. Later calls on the same component return that same instance.
   */
  @Override
  public QuizApp getQuizApp() {
    return quizAppProvider.get();
  }

  @Override
  public ThreadExecutor getAnalyticsHelper() {
    return mainThreadExecutorProvider.get();
  }

  @Override
  public RatingStrategy getRatingManager() {
    return ratingStrategyProvider.get();
  }

  @Override
  public ProfileManager getQuizProvider() {
    // The first call can cause ProfileManager to be created together with its fifteen inputs, if
    // they have not been made already.
    return profileManagerProvider.get();
  }

  @Override
  public LongStore getLeaderboardProvider() {
    return longStoreProvider.get();
  }

  @Override
  public ThemeStore getThemeHolder() {
    return themeStoreProvider.get();
  }

  @Override
  public ThemeManager getThemeManager() {
    return themeManagerProvider.get();
  }

  @Override
  public SoloMatchManager getMatchManager() {
    return matchManagerProvider.get();
  }

  @Override
  public Authenticator getAuthenticationManager() {
    return authenticatorProvider.get();
  }

  @Override
  public ProfileSession getUserManager() {
    return sessionProvider.get();
  }

  @Override
  public RemoteConfig getSettingsHolder() {
    return remoteConfigProvider.get();
  }

  @Override
  public AnalyticsEvents getNetworkManager() {
    return analyticsEventsProvider.get();
  }

  @Override
  public ResourceLoader getResourceLoader() {
    return resourceLoaderProvider.get();
  }

  @Override
  public WebViewQuizPlayer getWebViewQuizPlayer() {
    return webViewQuizPlayerProvider.get();
  }

  @Override
  public UpdateMessageStrategy getUpdateMessageManager() {
    return updateMessageManagerProvider.get();
  }

  @Override
  public MinAppVersionManager getAssetsManager() {
    return assetsManagerProvider.get();
  }

  @Override
  public LevelTracker getLevelManager() {
    return levelTrackerProvider.get();
  }

  @Override
  public FeatureDiscovery getFeatureDiscoveryManager() {
    return featureDiscoveryProvider.get();
  }

  @Override
  public CoinsRepository getCoinsHolder() {
    // Returns the repository wrapper, not the CoinManager held in coinManagerProvider.
    return coinsTrackerProvider.get();
  }

  @Override
  public GiftsStore getGiftsManager() {
    return giftsStoreProvider.get();
  }

  @Override
  public LifeManager getLifesManager() {
    return lifeManagerProvider.get();
  }

  @Override
  public ValueStore getStarManager() {
    return valueStoreProvider.get();
  }

  @Override
  public StoreBilling getStoreManager() {
    // StoreFactory takes profileManagerProvider, so a first call here may also bring
    // ProfileManager into existence.
    return storeManagerProvider.get();
  }

  @Override
  public LocalNotifScheduler getLocalNotifScheduler() {
    return localNotifSchedulerProvider.get();
  }

  @Override
  public EventTracker getEventTracker() {
    return eventTrackerProvider.get();
  }

  @Override
  public NetworkStatus getNetworkStatus() {
    return networkStatusProvider.get();
  }

  @Override
  public WifiOnlyPreferences getWifiOnlyPreferences() {
    return wifiOnlyPreferencesProvider.get();
  }

  @Override
  public GameRepository getGameManager() {
    return gameRepositoryProvider.get();
  }

  @Override
  public LeaderboardRepository getLeaderboardManager() {
    return leaderboardManagerProvider.get();
  }

  @Override
  public AppActivator getAppActivator() {
    return appActivatorProvider.get();
  }

  @Override
  public GameStatsStore getGameStatsStore() {
    return gameStatsStoreProvider.get();
  }

  @Override
  public InstallReferrerStorage getInstallReferrerStorage() {
    return installReferrerStorageProvider.get();
  }

  @Override
  public ConnectivityMonitor getConnectivityMonitor() {
    return connectivityMonitorProvider.get();
  }

  @Override
  public SoundPlayer getMessageManager() {
    return soundPlayerProvider.get();
  }

  /**
   * Collects the modules for one component. Only appModule has a setter, so every other field is
   * still null when build runs and is filled with a default instance there.
   */
  public static final class Builder {
    /**
     * LoaderModule, used only for the ResourceLoader.
     */
    private LoaderModule resourceLoadingModule;

    private QuizPlayerModule quizPlayerModule;

    private UpdateMessageModule updateMessageModule;

    private com.belberio.apps.quiztube.achievements.AchievementModule achievementModule;

    private EventModule eventModule;

    /**
     * This is the imported store.StoreModule, used for billing. It is a different type from the
     * store2 StoreModule held in storeModule.
     */
    private StoreModule storeBillingModule;

    private ConnectivityModule connectivityModule;

    private com.belberio.apps.quiztube.leaderboard.LeaderboardModule leaderboardModule;

    private com.belberio.apps.quiztube.common.monitor.ConnectivityMonitorModule connectivityMonitorModule;

    private AppModule appModule;

    private MainThreadModule mainThreadModule;

    private RatingStrategyModule ratingStrategyModule;

    private ProfileSessionModule profileSessionModule;

    private TopicsModule topicsModule;

    private AuthenticationModule authenticationModule;

    private NetworkModule networkModule;

    private ProfileModule profileModule;

    private AnalyticsModule analyticsModule;

    private LocalPushModule localPushModule;

    private LifeManagerModule lifeManagerModule;

    private CoinsModule coinsModule;

    private RemoteConfigModule remoteConfigModule;

    private ThemeModule themeModule;

    /**
     * store2.StoreModule, the source of the LongStore.
     */
    private com.belberio.apps.quiztube.store2.StoreModule storeModule;

    private com.belberio.apps.quiztube.star.StarModule starModule;

    private com.belberio.apps.quiztube.level.LevelModule levelModule;

    private com.belberio.apps.quiztube.gifts.GiftsModule giftsModule;

    private DiscoveryModule discoveryModule;

    private GameModule gameModule;

    private InstallReferrerModule installReferrerModule;

    /**
     * HandlerModule, the source of the HandlerExecutor.
     */
    private HandlerModule storageModule;

    /**
     * PlayedStoreModule, the source of the PlayedStore.
     */
    private PlayedStoreModule catalogModule;

    private MatchModule matchModule;

    /**
     * VersionModule, used for both the version manager and the UpdateGate.
     */
    private VersionModule resourceModule;

    private AudioModule audioModule;

    /**
     * Private, so instances come only from AppComponentImpl.builder().
     */
    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException if appModule was never set, because only AppModule
     * carries the QuizApp and Tracker. Then it fills every other module with a no-argument default
     * and builds the component.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (mainThreadModule == null) {
        this.mainThreadModule = new MainThreadModule();
      }
      if (ratingStrategyModule == null) {
        this.ratingStrategyModule = new RatingStrategyModule();
      }
      if (profileSessionModule == null) {
        this.profileSessionModule = new ProfileSessionModule();
      }
        if (topicsModule == null) {
            this.topicsModule = new TopicsModule();
        }
      if (authenticationModule == null) {
        this.authenticationModule = new AuthenticationModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (profileModule == null) {
        this.profileModule = new ProfileModule();
      }
        if (analyticsModule == null) {
            this.analyticsModule = new AnalyticsModule();
        }
        if (localPushModule == null) {
            this.localPushModule = new LocalPushModule();
        }
        if (lifeManagerModule == null) {
            this.lifeManagerModule = new LifeManagerModule();
        }
        if (coinsModule == null) {
            this.coinsModule = new CoinsModule();
        }
        if (remoteConfigModule == null) {
            this.remoteConfigModule = new RemoteConfigModule();
        }
        if (themeModule == null) {
            this.themeModule = new ThemeModule();
        }
        if (storeModule == null) {
            this.storeModule = new com.belberio.apps.quiztube.store2.StoreModule();
        }
        if (starModule == null) {
            this.starModule = new com.belberio.apps.quiztube.star.StarModule();
        }
        if (levelModule == null) {
            this.levelModule = new com.belberio.apps.quiztube.level.LevelModule();
        }
        if (giftsModule == null) {
            this.giftsModule = new com.belberio.apps.quiztube.gifts.GiftsModule();
        }
        if (discoveryModule == null) {
            this.discoveryModule = new DiscoveryModule();
        }
        if (gameModule == null) {
            this.gameModule = new GameModule();
        }
        if (installReferrerModule == null) {
            this.installReferrerModule = new InstallReferrerModule();
        }
        if (storageModule == null) {
            this.storageModule = new HandlerModule();
        }
        if (catalogModule == null) {
            this.catalogModule = new PlayedStoreModule();
        }
        if (matchModule == null) {
            this.matchModule = new MatchModule();
        }
        if (resourceModule == null) {
            this.resourceModule = new VersionModule();
        }
        if (resourceLoadingModule == null) {
            this.resourceLoadingModule = new LoaderModule();
        }
        if (quizPlayerModule == null) {
            this.quizPlayerModule = new QuizPlayerModule();
        }
        if (updateMessageModule == null) {
            this.updateMessageModule = new UpdateMessageModule();
        }
        if (achievementModule == null) {
            this.achievementModule = new com.belberio.apps.quiztube.achievements.AchievementModule();
        }
        if (eventModule == null) {
            this.eventModule = new EventModule();
        }
        if (storeBillingModule == null) {
            // StoreModule here resolves to the imported billing module, not store2.
            this.storeBillingModule = new StoreModule();
        }
        if (connectivityModule == null) {
            this.connectivityModule = new ConnectivityModule();
        }
        if (leaderboardModule == null) {
            this.leaderboardModule = new com.belberio.apps.quiztube.leaderboard.LeaderboardModule();
        }
        if (connectivityMonitorModule == null) {
            this.connectivityMonitorModule = new com.belberio.apps.quiztube.common.monitor.ConnectivityMonitorModule();
        }
        if (audioModule == null) {
            this.audioModule = new AudioModule();
        }
      // Each build call returns a new component with its own DoubleCheck caches. A second build on
      // the same Builder reuses the modules created the first time but yields separate singleton
      // instances.
      return new AppComponentImpl(this);
    }

    /**
     * Checks for null through dagger's Preconditions, which throws NullPointerException, so a null
     * cannot slip through and trigger the "must be set" error later. Returns this so calls can be
     * chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

}
