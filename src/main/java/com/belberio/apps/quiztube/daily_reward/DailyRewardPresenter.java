/*
 * Drives the daily reward screen by reading profile, level, lives, coin balance, stars and gift
 * state from their stores and pushing them to the DailyRewardView. It stays in sync by registering
 * itself as a listener in startMusic and removing those listeners in pauseMusic. The current day
 * is the gift store's counter folded into 1 to 7, and it indexes the remote-config gift list.
 * Doubling a gift runs through the ad manager: showDoubleStars launches and subscribes,
 * onAdsFinished shows the ad, and onAdCompleted applies the double at once or defers it until the
 * next startMusic.
 */
package com.belberio.apps.quiztube.daily_reward;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdListener;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.List;

/**
 * Connects the model and view layer of the daily reward screen.
 */
class DailyRewardPresenter implements CoinsRepository.BalanceListener,
        GiftsStore.GiftRewardListener, LevelTracker.LevelListener, LifeManager.LifeListener,
        ProfileSession.ProfileListener, AdListener, ThemeManager.ThemeListener {

    /**
     * True between startMusic and pauseMusic; decides whether a completed ad is applied at once or
     * deferred.
     */
    private boolean resumed;
    /**
     * Set when an ad completes while paused; startMusic clears it and applies the double gift, but
     * only once a profile exists.
     */
    private boolean pendingDoubleGift;

    // region Fields
    @NonNull
    private final DailyRewardView view;

    @NonNull
    private final ProfileSession rewards;

    @NonNull
    private final ThemeManager theme;

    @NonNull
    private final ProfileManager progressTracker;

    @NonNull
    private final CoinsRepository coins;

    @NonNull
    private final LifeManager lives;

    @NonNull
    private final LevelTracker level;

    @NonNull
    private final GiftsStore gifts;

    @NonNull
    private final ThreadExecutor analytics;

    @NonNull
    private final SoundPlayer adCounter;

    @NonNull
    private final AdManager videoAdManager;

    @NonNull
    private final FeatureDiscovery featureDiscovery;

    /**
     * Read once from remote config in the constructor; its size bounds which days tryShowNextGift
     * will show.
     */
    @NonNull
    private final List<Gift> giftList;

    @NonNull
    private final DoubleGiftLauncher doubleGiftLauncher;

    private boolean doubleGiftStarted;

    /**
     * While true, isMusicMuted opens the gift through doubleGift instead of playing the gift
     * animation; startWatching sets it and stopWatching clears it.
     */
    private boolean watchingVideo;
    /**
     * Gates updateButtons; onAdsFinished clears it while an ad is shown, and it is set again when
     * the ad completes or fails, or by startMusic.
     */
    private boolean rewardReady;
    // endregion

    // region Constructor
    DailyRewardPresenter(@NonNull DailyRewardView view,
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
                         @NonNull AdManager videoAdManager,
                         @NonNull DoubleGiftLauncher doubleGiftLauncher) {
        // check null
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(rewards);
        Preconditions.checkNotNull(theme);
        Preconditions.checkNotNull(progressTracker);
        Preconditions.checkNotNull(coins);
        Preconditions.checkNotNull(lives);
        Preconditions.checkNotNull(level);
        Preconditions.checkNotNull(adCounter);
        Preconditions.checkNotNull(remoteConfig);
        Preconditions.checkNotNull(gifts);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(featureDiscovery);
        Preconditions.checkNotNull(videoAdManager);
        Preconditions.checkNotNull(doubleGiftLauncher);

        // init fields
        this.view = view;
        this.rewards = rewards;
        this.theme = theme;
        this.progressTracker = progressTracker;
        this.coins = coins;
        this.lives = lives;
        this.level = level;
        this.adCounter = adCounter;
        this.gifts = gifts;
        this.analytics = analytics;
        this.featureDiscovery = featureDiscovery;
        this.videoAdManager = videoAdManager;
        this.doubleGiftLauncher = doubleGiftLauncher;

        // load the daily gifts
        giftList = remoteConfig.getDailyRewards();
    }
    // endregion


    // region ProfileListener
    @Override
    public void onProfileChanged(@Nullable ProfileInfo role) {
        // check
        ProfileInfo profile = rewards.getProfile();
        // Re-reads the profile from the session and shows the empty state when none is set,
        // otherwise the profile's picture URL as the message.
        if (profile == null) {
            // display state
            view.showEmptyState();
        } else {
            // display profile
            view.showMessage(profile.getPictureUrl());
        }
    }
    // endregion

    // region ThemeListener
    @Override
    public void onThemesChanged(List<Theme> themes) {
        // nothing to do
    }
    // endregion

    // region BalanceListener
    @Override
    public void onStarsChanged(int stars, int totalStars) {
        view.setStarCount(stars, totalStars, false);
    }
    // endregion

    // region BalanceListener
    @Override
    public void onBalanceChanged(long amount) {
        view.setTimeRemaining(amount, true);
    }
    // endregion

    // region LifeListener
    @Override
    public void onLifesChanged(int count, int max) {
        view.setCoinsCount(count, max, true);
        updateBonus(count, max);
    }
    // endregion

    // region LevelListener
    @Override
    public void onLevelChanged(int level, float progress) {
        view.setLevelProgress(level, progress);
    }
    // endregion

    // region GiftRewardListener
    @Override
    public void onRewardProgress(int progression) {
        // nothing to do
    }

    @Override
    public void onRewardChanged(int position, Gift gift) {
        // refresh ui
        refreshGifts();
    }
    // endregion

    // region AdListener
    @Override
    public void onAdReady(@Nullable String itemID, @Nullable String transactionID) {
        // display double stars button
        view.setDoubleButtonVisible(true);
        // While an ad is ready, both collect and double buttons stay disabled until the ad
        // completes or fails.
        view.setDoubleEnabled(false);
        view.setCollectEnabled(false);
    }

    @Override
    public void onAdCompleted(@Nullable String itemID, @Nullable String transactionID) {
        // collect double stars
        if (resumed) {
            // apply the double gift
            applyDoubleGift();
        } else {
            pendingDoubleGift = true;
        }
        rewardReady = true;
    }

    @Override
    public void onAdFailed(@Nullable String itemID, @Nullable String transactionID) {
        // hide double stars
        view.setCollectEnabled(true);
        // On failure both buttons are re-enabled, the double button is hidden and the ready text
        // shown; rewardReady is restored so updateButtons responds again.
        view.setDoubleEnabled(true);
        view.setDoubleButtonVisible(false);
        view.showReady();
        rewardReady = true;
    }
    // endregion

    // region Public methods
    void showDoubleStars(@NonNull android.support.v7.app.AppCompatActivity activity) {
        // show the ad
        doubleGiftLauncher.launch(activity, "RESULT-DOUBLE-STARS");

        // register listener
        videoAdManager.addListener(this);

        // update ui
        refreshGifts();
    }

    /**
     * resumed is set first, so ad completions from here on apply immediately. With no profile only
     * the empty state is shown: no listeners are added, and any pending double gift keeps waiting
     * for a later call that finds a profile.
     */
    void startMusic() {
        // resume ads
        resumed = true;
        videoAdManager.onResume();

        // check profile
        ProfileInfo profile = rewards.getProfile();
        if (profile == null) {
            // display state
            view.showEmptyState();
        } else {
            // restore watched doubles
            if (pendingDoubleGift) {
                pendingDoubleGift = false;
                applyDoubleGift();
            }

            // display profile
            view.showMessage(profile.getPictureUrl());
            // Each value is read once from its store and the presenter then subscribes, so later
            // changes arrive through the listener methods above.
            rewards.addListener(this);

            // display level
            view.setLevelProgress(level.getLevel(), level.getProgress());
            level.addListener(this);

            // display lives and bonus
            lives.addListener(this);
            // The same counts go to the view and to updateBonus, so the timer matches the lives
            // shown.
            int lifeCount = lives.getLifes();
            int lifeMax = lives.getMaxLifes();
            view.setCoinsCount(lifeCount, lifeMax, false);
            updateBonus(lifeCount, lifeMax);

            // display coins balance
            view.setTimeRemaining(coins.getBalance(), false);
            coins.addBalanceListener(this);

            // display stars
            theme.addListener(this);
            gifts.addRewardListener(this);
            view.setStarCount(theme.getStars(), theme.getMaxCategories(), true);

            // mark reward ready
            rewardReady = true;

            // update sound state
            adCounter.startMusic();
        }
    }

    /**
     * Mirrors startMusic by marking the presenter paused so ad completions are deferred, resetting
     * the view and removing all six store listeners that startMusic adds. The ad manager listener
     * stays registered.
     */
    void pauseMusic() {
        // pause ads
        resumed = false;
        videoAdManager.onPause();

        // reset the view
        view.reset();

        // remove theme listener
        theme.removeListener(this);
        gifts.removeRewardListener(this);

        // remove balance listener
        coins.removeBalanceListener(this);

        // remove lives listeners
        lives.removeListener(this);

        // remove level listener
        level.removeListener(this);

        // remove profile listener
        rewards.removeListener(this);
    }

    /**
     * Unsubscribes from the ad manager before destroying it, so this presenter stops receiving ad
     * callbacks before the manager is torn down.
     */
    void isEffectsMuted() {
        // stop ads
        videoAdManager.removeListener(this);
        videoAdManager.destroy();
    }

    void isMusicMuted() {
        // collect the gift while watching
        if (watchingVideo) {
            doubleGift();
        } else {
            // start the open anim
            view.showGiftAnimation();
        }
    }

    /**
     * Does nothing until rewardReady is set; then it compares theme stars with the category total,
     * so 12 of 12 shows finished and 11 of 12 shows waiting.
     */
    void updateButtons() {
        // check
        if (rewardReady) {
            // check
            int stars = theme.getStars();
            int total = theme.getMaxCategories();
            if (stars >= total) {
                // all stars collected
                view.showFinished();
            } else {
                view.showWaiting();
            }
        }
    }

    /**
     * Schedules the day's gift on the executor after 600 ms and returns true. It returns false
     * when the store is loading or the gift list has no entry for the day.
     */
    boolean tryShowNextGift() {
        // check
        boolean timeDrawn = false;
        final int daysInWeek = currentDayInWeek();
        final boolean empty = gifts.isLoading();
        final Gift gift = gifts.getCurrentGift();
        // day - 1 is the list index, so with 5 configured gifts day 6 gives 5 >= 5 and nothing is
        // shown, while day 5 gives index 4 and is shown.
        if (empty || daysInWeek - 1 >= giftList.size()) {
            // nothing more to show
        } else {
            // delay
            analytics.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The gift and day are captured at call time, but the discovery flag is read
                    // only when the runnable runs 600 ms later.
                    boolean alt = !featureDiscovery.isDailyRewardShown();
                    view.showGiftItem(daysInWeek, gift, alt);
                }
            }, 600L);
            timeDrawn = true;
        }

        // check
        return timeDrawn;
    }

    void refreshDay() {
        // select the current day
        int daysInWeek = currentDayInWeek();
        view.setDayIndex(daysInWeek);

        // set discovery
        featureDiscovery.markDailyRewardShown();
    }

    /**
     * When an ad is available and enabled both buttons are enabled; otherwise only the double
     * button is, and collect keeps its current state.
     */
    void startWatching() {
        watchingVideo = true;

        // check ad state
        if (videoAdManager.hasAvailableAd() && videoAdManager.isEnabled()) {
            // enable both buttons
            view.setCollectEnabled(true);
            view.setDoubleEnabled(true);
        } else {
            view.setDoubleEnabled(true);
        }
    }

    /**
     * Shows both gift buttons with onInit true and sets the streak to the current day itself, so
     * day 3 shows 3; refreshGifts instead subtracts one when not loading.
     */
    void stopWatching() {
        watchingVideo = false;

        // update ui
        view.setGiftButtonsVisible(true, true);
        int gifts = currentDayInWeek();
        view.setLivesCount(gifts);
    }

    /**
     * With a usable ad, rewardReady is cleared and both buttons are disabled until onAdCompleted
     * or onAdFailed; without one, collect is disabled and the ready text shown.
     */
    void onAdsFinished() {
        // play the ad if one is available
        if (videoAdManager.hasAvailableAd() && videoAdManager.isEnabled()) {
            // show the ads
            rewardReady = false;
            view.setCollectEnabled(false);
            view.setDoubleEnabled(false);
            view.setDoubleButtonVisible(true);
            videoAdManager.showAd();
        } else {
            view.setCollectEnabled(false);
            view.showReady();
        }
    }

    /**
     * Both buttons are disabled before opening. The day is captured up front so that onOpened
     * marks that day, and doubleGiftStarted is passed to the store as the first argument.
     */
    void doubleGift() {
        // disable buttons
        view.setCollectEnabled(false);
        view.setDoubleEnabled(false);
        final int days = currentDayInWeek();

        // collect the gift
        gifts.openDailyGift(doubleGiftStarted, new GiftsStore.GiftOpenListener() {
            @Override
            public void onOpened(@Nullable Gift reward) {
                // refresh the list
                view.setGiftDay(days);
            }

            @Override
            public void onOpenFailed() {
                // restore the buttons
                view.showReady();
                view.setDoubleButtonVisible(false);
                view.setDoubleEnabled(true);
            }
        });
    }

    void showAd() {
        // refresh the profile
        progressTracker.refreshProfile(true);
    }
    // endregion

    // region Private methods
    private void updateBonus(int count, int max) {
        // check timer
        if (count < max) {
            // The timer is shown only when lives are below max and the remaining time is positive:
            // 3 of 5 with 120 s starts a 120 s timer, while 5 of 5 hides it.
            long nextLifeInSeconds = lives.getTimeUntilNextLife();
            if (nextLifeInSeconds > 0) {
                view.setLivesVisible(true);
                view.startTimer(nextLifeInSeconds);
            } else {
                view.setLivesVisible(false);
            }
        } else {
            view.setLivesVisible(false);
        }
    }

    private void refreshGifts() {
        // get the loading state and the current day
        boolean now = gifts.isLoading();
        int days = currentDayInWeek();
        // A loading store counts the current day in the streak, otherwise the day before, so day 4
        // shows 4 while loading and 3 when not.
        int gifts = days - (now ? 0 : 1);

        // update the buttons and the streak
        view.setGiftButtonsVisible(now, false);
        view.setLivesCount(gifts);

        // load the daily gifts
        view.showGiftList(days, giftList, now);
    }

    /**
     * Folds the store's counter into 1 to 7 for non-negative counts: 10 gives 3, and both 14 and 0
     * give 7. A negative counter stays negative, since Java's % keeps the sign.
     */
    private int currentDayInWeek() {
        int days = gifts.getMax();
        days = days % 7;
        if (days == 0) {
            days = 7;
        }
        return days;
    }

    /**
     * Marks the double as started, hides the double button, disables collect and shows the doubled
     * gift for the current day; doubleGift later passes the flag to the store.
     */
    private void applyDoubleGift() {
        doubleGiftStarted = true;

        // current day
        int gifts = currentDayInWeek();

        // update buttons
        view.setDoubleButtonVisible(false);
        view.setCollectEnabled(false);
        view.setDoubleEnabled(true);
        view.setStreakDays(gifts);
    }
    // endregion

    // region Inner classes
    interface DoubleGiftLauncher {
        void launch(android.support.v7.app.AppCompatActivity activity, String placement);
    }
    // endregion
}
