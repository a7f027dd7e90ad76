/*
 * Drives the locked-category screen: it shows star progress and the unlock price, lets the player
 * open the category with coins or by watching a video ad, and reports outcomes to analytics.
 * showResult must run first, since it stores the category and theme that refresh, trackStart and
 * the purchase and unlock callbacks read. refresh and pause mark the visible period through the
 * active flag. The presenter registers itself as the ad manager's listener, so ad events return
 * through onAdReady, onAdCompleted and onAdFailed until release unregisters it and destroys the ad
 * manager.
 */
package com.belberio.apps.quiztube.category;

import android.annotation.SuppressLint;

import com.belberio.apps.quiztube.ads2.AdListener;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

class CategoryPresenter implements AdListener {

    private final CategoryView view;
    private final ThemeManager themeManager;
    private final RemoteConfig progressManager;
    private final CoinsRepository coinsManager;
    private final ProfileManager statsManager;
    private final AdManager videoAdManager;
    private final ResultListener adListener;
    private final AnalyticsEvents analytics;

    /**
     * True between refresh and pause; decides whether a completed ad unlocks at once or waits.
     */
    private boolean active;
    /**
     * Set when an ad completes while paused, then consumed by the next refresh.
     */
    private boolean pendingRefresh;

    private CategoryEntry category;
    private ThemeEntry theme;

    CategoryPresenter(CategoryView view,
                      ThemeManager themeManager,
                      RemoteConfig progressManager,
                      CoinsRepository coinsManager,
                      ProfileManager statsManager,
                      AdManager videoAdManager,
                      ResultListener adListener,
                      AnalyticsEvents analytics) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(themeManager);
        Preconditions.checkNotNull(progressManager);
        Preconditions.checkNotNull(coinsManager);
        Preconditions.checkNotNull(statsManager);
        Preconditions.checkNotNull(videoAdManager);
        Preconditions.checkNotNull(adListener);
        Preconditions.checkNotNull(analytics);

        this.view = view;
        this.themeManager = themeManager;
        this.progressManager = progressManager;
        this.coinsManager = coinsManager;
        this.statsManager = statsManager;
        this.videoAdManager = videoAdManager;
        this.adListener = adListener;
        this.analytics = analytics;
    }

    void showResult(android.support.v7.app.AppCompatActivity activity, CategoryEntry category, ThemeEntry theme) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(theme);

        this.category = category;
        this.theme = theme;

        // The listener runs before addListener, so the ad manager is initialised before the
        // presenter is registered for its events.
        adListener.onResultShown(activity, "RESULT-DOUBLE-STARS");
        videoAdManager.addListener(this);

        analytics.categoryLockedDisplay(theme.getName(), category.getTitle());
    }

    void refresh() {
        active = true;
        videoAdManager.onResume();

        // Throws if showResult has not stored a category and theme, but only after active is set
        // and ads have resumed.
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(theme);

        int starCount = themeManager.getStars();
        int maxStarCount = themeManager.getMaxCategories();

        view.hideUnlockButton();
        view.setProgress(starCount, maxStarCount);
        int coinsToUnlockCategory = progressManager.getCategoryUnlockPrice();
        view.setCountLabel(String.valueOf(coinsToUnlockCategory));
        // The double-stars control is enabled only when hasAvailableAd and isEnabled both return
        // true.
        if (videoAdManager.hasAvailableAd() && videoAdManager.isEnabled()) {
            view.setDoubleStarsEnabled(true);
        } else {
            view.setDoubleStarsEnabled(false);
        }

        // Finishes an unlock deferred by onAdCompleted while the screen was paused. The flag is
        // cleared first so the unlock runs once.
        if (pendingRefresh) {
            pendingRefresh = false;
            unlockWithTheme();
        }
    }

    void pause() {
        active = false;
        videoAdManager.onPause();
    }

    void release() {
        videoAdManager.removeListener(this);
        videoAdManager.destroy();
    }

    /**
     * Reads theme and category, so showResult must have run.
     */
    void trackStart() {
        analytics.categoryLockedClickBack(theme.getName(), category.getTitle());
    }

    void buyWithCoins() {
        // Unlocking is allowed when the balance equals or exceeds the price, for example 50 coins
        // against a price of 50.
        boolean canUnlockCategory = coinsManager.getBalance() >= progressManager.getCategoryUnlockPrice();
        if (canUnlockCategory) {
            view.showUnlockButton();
            // The unlock button stays shown until a callback arrives; both callbacks hide it
            // again.
            coinsManager.claimReward(category.getKey(), new CoinsRepository.TransactionCallback() {
                @Override
                public void onComplete() {
                    view.hideUnlockButton();
                    view.showUnlocked();
                    analytics.categoryLockedClickPurchase(theme.getName(), category.getTitle());
                    view.showStars();
                }

                @SuppressLint("SwitchIntDef")
                @Override
                public void onProgress(int reason) {
                    view.hideUnlockButton();
                    // Code -4 refreshes the profile and shows both the play button and the stars.
                    // Code -1 shows only a coins error, and any other code shows the play button.
                    switch (reason) {
                        case -4:
                            statsManager.refreshProfile(true);
                            view.showPlayButton();
                            view.showStars();
                            break;
                        case -1:
                            view.showCoinsError();
                            break;
                        default:
                            view.showPlayButton();
                            break;
                    }
                }
            });
        } else {
            view.showNotEnoughCoins();
            view.showCoinsError();
        }
    }

    void updateThemeProgress() {
        // Reaching the maximum counts as enough, so 5 stars of 5 shows the enough-stars state.
        if (themeManager.getStars() >= themeManager.getMaxCategories()) {
            view.showEnoughStars();
        } else {
            view.showNotEnoughStars();
        }
    }

    void startQuiz() {
        // Uses the same test as refresh. With no usable ad the player goes straight to the play
        // button; otherwise the outcome arrives through the ad callbacks below.
        if (videoAdManager.hasAvailableAd() && videoAdManager.isEnabled()) {
            view.showUnlockButton();
            videoAdManager.showAd();
        } else {
            view.hideUnlockButton();
            view.showPlayButton();
        }
    }

    /**
     * Applies the theme unlock to the current category. Success shows the unlocked state and logs
     * the try event; failure falls back to the play button.
     */
    private void unlockWithTheme() {
        view.showUnlockButton();
        themeManager.unlockTheme(category.getKey(), new ThemeManager.UnlockCallback() {
            @Override
            public void onUnlockSuccess() {
                view.hideUnlockButton();
                view.showUnlocked();
                analytics.categoryLockedClickTry(theme.getName(), category.getTitle());
                view.showStars();
            }

            @Override
            public void onUnlockFailure() {
                view.hideUnlockButton();
                view.showPlayButton();
            }
        });
    }

    @Override
    public void onAdReady(String s, String s1) {
        view.showUnlockButton();
    }

    @Override
    public void onAdCompleted(String s, String s1) {
        // Unlocks at once while visible; otherwise the unlock waits for the next refresh through
        // pendingRefresh.
        if (active) {
            unlockWithTheme();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onAdFailed(String s, String s1) {
        view.showPlayButton();
        view.hideUnlockButton();
    }

    /**
     * Lets the module attach work to the moment showResult runs, which passes the call sign
     * "RESULT-DOUBLE-STARS".
     */
    interface ResultListener {
        void onResultShown(android.support.v7.app.AppCompatActivity activity, String callSign);
    }
}
