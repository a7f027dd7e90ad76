/*
 * Dagger module for the daily reward screen that holds the view given at construction and supplies
 * three bindings: the view itself, an AdManager backed by VideoAdManager, and the
 * DailyRewardPresenter. The presenter binding receives that AdManager twice, once directly and
 * once wrapped in a DoubleGiftLauncher. As a result, launching the double gift and listening for
 * ad results both go through one manager instance for each presenter built.
 */
package com.belberio.apps.quiztube.daily_reward;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.ads2.VideoAdManager;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

import dagger.Module;
import dagger.Provides;

/**
 * Each module instance serves exactly one view, which the constructor checks is non-null before
 * storing it.
 */
@Module
class DailyRewardModule {

    // region Fields
    @NonNull
    private final DailyRewardView view;
    // endregion

    // region Constructor
    DailyRewardModule(@NonNull DailyRewardView view) {
        // preconditions
        Preconditions.checkNotNull(view);

        // init fields
        this.view = view;
    }
    // endregion

    // region Methods
    @Provides
    @NonNull
    DailyRewardView getView() {
        // Returns the constructor's view unchanged; the @Provides annotation exposes it as the
        // DailyRewardView binding that createDailyRewardPresenter receives.
        return view;
    }

    /**
     * Each call builds a fresh VideoAdManager, because nothing in this method caches the result.
     */
    @Provides
    @NonNull
    AdManager createVideoAdManager(@NonNull QuizApp app,
                                   @NonNull RemoteConfig remoteConfig,
                                   @NonNull SoundPlayer gameSoundManager,
                                   @NonNull EventTracker eventTracker,
                                   @NonNull ThreadExecutor threadExecutor) {
        // init parameters
        String prefName = "VideoAdManagerImpl.sharedprefname.PREFERENCE_NAME";
        // The preference file name is a constant, so every VideoAdManager built here reads and
        // writes the same app-private preferences, and what it stores lasts across calls.
        SharedPreferences sharedPreferences = app.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // create manager
        return new VideoAdManager(remoteConfig, gameSoundManager, eventTracker,
                sharedPreferences, threadExecutor);
    }

    @Provides
    @NonNull
    DailyRewardPresenter createDailyRewardPresenter(@NonNull DailyRewardView view,
                                                    @NonNull ProfileSession rewards,
                                                    @NonNull ThemeManager theme,
                                                    @NonNull ProfileManager progressTracker,
                                                    @NonNull CoinsRepository coins,
                                                    @NonNull LifeManager lives,
                                                    @NonNull LevelTracker level,
                                                    @NonNull SoundPlayer adCounter,
                                                    @NonNull RemoteConfig remoteConfig,
                                                    @NonNull GiftsStore gifts,
                                                    @NonNull ThreadExecutor analytics,
                                                    @NonNull FeatureDiscovery featureDiscovery,
                                                    @NonNull AdManager videoAdManager) {
        // The launcher starts the same videoAdManager that is passed to the presenter below,
        // initialising it for the activity the presenter hands over.
        DailyRewardPresenter.DoubleGiftLauncher doubleGiftLauncher = new DailyRewardPresenter.DoubleGiftLauncher() {
            @Override
            public void launch(android.support.v7.app.AppCompatActivity activity, String activityLogTag) {
                videoAdManager.init(activity, "DAILY_REWARD_DOUBLE_GIFT");
            }
        };

        // Argument order must match the presenter constructor, which checks each dependency for
        // null before storing it.
        return new DailyRewardPresenter(view, rewards, theme, progressTracker, coins, lives, level,
                adCounter, remoteConfig, gifts, analytics, featureDiscovery, videoAdManager,
                doubleGiftLauncher);
    }
    // endregion
}
