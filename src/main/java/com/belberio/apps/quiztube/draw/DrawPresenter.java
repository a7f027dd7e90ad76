/*
 * Drives the category draw screen. bindView registers as an ad listener, sends users without a
 * profile to authentication, resets the view and, when no categories are held, asks ThemeManager
 * to draw some. ThemeManager answers through the draw and reroll callbacks. These map each
 * returned name to a CategoryEntry and a Theme, give both parallel lists to the view and start the
 * intro. A reroll is paid for by a video ad: requestAd shows it, and onAdCompleted either rerolls
 * at once or defers it to the next onRerollRequested, depending on the paused flag.
 */
package com.belberio.apps.quiztube.draw;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.ads2.AdListener;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

class DrawPresenter implements AdListener,
        ThemeManager.DrawCallback,
        ThemeManager.RerollCallback {

    private final ThemeManager themeManager;
    private final ThemeStore themeHelper;
    private final DrawView view;
    private final AdManager videoAdManager;
    private final ProfileSession rewardRepository;
    private final CoinsRepository coins;
    private final SoundPlayer soundPlayer;
    private final FeatureDiscovery featureDiscovery;
    private final AnalyticsEvents analytics;
    /**
     * Parallel lists: index i of themes is the theme for the category at index i, and the view
     * always receives the two together.
     */
    private List<CategoryEntry> categories;
    private List<Theme> themes;

    /**
     * paused is set true by onRerollRequested and false by onPause, and is read by onAdCompleted.
     * resumePending marks a reroll deferred by onAdCompleted. pendingDraw is set by markDrawn,
     * cleared when a reroll starts, and read by isDrawn.
     */
    private boolean paused;
    private boolean resumePending;
    private boolean pendingDraw;

    DrawPresenter(
            AdManager manager,
            DrawView drawStore,
            ProfileSession repo,
            CoinsRepository balance,
            ThemeStore themeStore,
            ThemeManager theme,
            SoundPlayer soundManager,
            FeatureDiscovery discovery,
            AnalyticsEvents analytics) {

        Preconditions.checkNotNull(manager);
        Preconditions.checkNotNull(drawStore);
        Preconditions.checkNotNull(repo);
        Preconditions.checkNotNull(themeStore);
        Preconditions.checkNotNull(theme);
        Preconditions.checkNotNull(soundManager);
        Preconditions.checkNotNull(discovery);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(balance);

        videoAdManager = manager;
        view = drawStore;
        rewardRepository = repo;
        coins = balance;
        themeHelper = themeStore;
        themeManager = theme;
        soundPlayer = soundManager;
        featureDiscovery = discovery;
        this.analytics = analytics;

        // Both lists start empty, so the first bindView sees isEmpty() and requests a draw.
        categories = new ArrayList<>();
        themes = new ArrayList<>();
    }

    @Override
    public void onAdReady(String placement, String entryPoint) {
        // Only the loading state is cleared here; the reroll button's visibility is handled by
        // refreshAdState and onAdFailed.
        view.setRerollLoading(false);
    }

    @Override
    public void onAdCompleted(String placement, String entryPoint) {
        // Example: if the ad completes after onRerollRequested (paused true), the reroll starts
        // now. If it completes after onPause (paused false), resumePending is set and the reroll
        // runs on the next onRerollRequested.
        if (paused) {
            showPendingDraw();
        } else {
            resumePending = true;
        }
    }

    @Override
    public void onAdFailed(String placement, String entryPoint) {
        view.setRerollLoading(false);
        view.showRerollButton();
    }

    @Override
    public void onRerollSuccess(List<String> category) {
        view.setRerollLoading(false);
        // The cards are hidden and reset before the lists are refilled, then shown again once
        // setCategories has the new data. The existing list objects are cleared and reused,
        // whereas onDrawSuccess replaces them.
        view.hideCards();
        view.resetCards();
        categories.clear();
        themes.clear();

        for (int i = 0; i < category.size(); i++) {
            // Each name yields one entry and one theme, so both lists end with category.size()
            // elements in input order. An empty input leaves both empty, but the cards are still
            // shown.
            CategoryEntry entry = themeHelper.getCategoryByName(category.get(i));
            categories.add(entry);
            final Theme theme = themeManager.getTheme(entry.getId());
            themes.add(theme);
        }

        view.setCategories(categories, themes);
        view.showCards();
        view.showTitle();
        view.showUserCoins();
        view.showSunshineRays();
        view.playIntroAnimation();

        // The same sound and intro as a first draw; only the analytics call differs, reroll() here
        // versus launchDraw().
        soundPlayer.playEffect(13);
        analytics.reroll();
    }

    @Override
    public void onRerollFailure() {
        // The reroll button is restored so the user can try again after the error.
        view.hideLoader();
        view.setRerollLoading(false);
        view.showRerollButton();
        view.showErrorMessage();
    }

    @Override
    public void onDrawSuccess(List<String> category) {
        view.hideLoader();
        // Fresh list objects replace the old ones rather than clearing them.
        categories = new ArrayList<>();
        themes = new ArrayList<>();

        for (int i = 0; i < category.size(); i++) {
            CategoryEntry entry = themeHelper.getCategoryByName(category.get(i));
            categories.add(entry);
            final Theme theme = themeManager.getTheme(entry.getId());
            themes.add(theme);
        }

        view.setCategories(categories, themes);
        view.showCards();
        view.showTitle();
        view.showUserCoins();
        view.showSunshineRays();
        view.playIntroAnimation();

        soundPlayer.playEffect(13);
        analytics.launchDraw();

        // The back button appears only while feature discovery for the draw is still pending.
        if (canShowDraw()) {
            view.showBackButton();
        }
    }

    @Override
    public void onDrawFailure() {
        view.hideLoader();
        view.showErrorMessage();
        view.showErrorMessage();
    }

    @Override
    public void onDrawConflict() {
        view.hideLoader();
        view.showErrorMessage();
        // A conflict shows the generic error and, in addition, the no-category message.
        view.showNoCategoryMessage();
    }

    void onEntrySelected(CategoryEntry entry) {
        // The theme is looked up by the entry's id. confirmDraw runs before startGame hands the
        // entry and theme to the view.
        ThemeEntry theme = themeHelper.getThemeByName(entry.getId());
        themeManager.confirmDraw();
        view.startGame(entry, theme);
    }

    void bindView(android.support.v7.app.AppCompatActivity activity) {
        // The ad manager is initialised and this presenter added as a listener on every bind, even
        // when the user is then sent to authentication; onDestroy undoes both.
        videoAdManager.init(activity, "REROLL_DRAW");
        videoAdManager.addListener(this);

        if (rewardRepository.getProfile() == null) {
            view.navigateToAuthentication();
            // The early return skips the loading UI and the draw request entirely.
            return;
        }

        view.updateCoins(coins.getBalance());
        view.hideTitle();
        view.hideUserCoins();
        view.hideCards();
        view.resetCards();
        view.showLoader();
        view.hideContinueButton();
        view.hideSunshineRays();

        // When categories are already held, no new draw is requested. Otherwise ThemeManager
        // replies later through onDrawSuccess, onDrawFailure or onDrawConflict.
        if (categories.isEmpty()) {
            themeManager.drawCategories(this);
        }
    }

    void onRerollRequested() {
        paused = true;
        // Resumes the ad manager and music, then runs any reroll deferred by onAdCompleted. The
        // flag is cleared first, so a deferred reroll runs at most once.
        videoAdManager.onResume();
        soundPlayer.startMusic();

        if (resumePending) {
            resumePending = false;
            showPendingDraw();
        }
    }

    void onPause() {
        // From here on, a completing ad is deferred to the next onRerollRequested rather than
        // rerolling at once.
        paused = false;
        videoAdManager.onPause();
    }

    void onDestroy() {
        // Removes the listener that bindView added before the manager is destroyed.
        videoAdManager.removeListener(this);
        videoAdManager.destroy();
    }

    void onDrawConfirmed() {
        themeManager.confirmDraw();

        if (canShowDraw()) {
            analytics.onboardingDrawContinue();
            featureDiscovery.markDrawShown();
            view.openHome();
        } else {
            view.close();
        }
    }

    /**
     * Behaves like onDrawConfirmed, but does nothing until a draw has filled categories.
     */
    void confirmPendingDraw() {
        if (categories.isEmpty()) {
            return;
        }
        themeManager.confirmDraw();

        if (canShowDraw()) {
            analytics.onboardingDrawContinue();
            featureDiscovery.markDrawShown();
            view.openHome();
        } else {
            view.close();
        }
    }

    void refreshAdState() {
        // Applies the same availability test as requestAd: the button is shown only when an ad is
        // both available and enabled, and hidden otherwise.
        if (videoAdManager.hasAvailableAd() && videoAdManager.isEnabled()) {
            view.showRerollButton();
        } else {
            view.hideRerollButton();
        }
    }

    void onRerollEnded() {
        view.showContinueButton();
    }

    void onUserCoinsClicked() {
        view.openStore();
    }

    void onAdUnavailable() {
        view.hideRerollButton();
    }

    void showCategoriesPending() {
        view.close();
    }

    void requestAd() {
        if (videoAdManager.hasAvailableAd() && videoAdManager.isEnabled()) {
            view.setRerollLoading(true);
            videoAdManager.showAd();
        } else {
            // With no usable ad, the button is shaken instead of starting a reroll.
            view.shakeRerollButton();
        }
    }

    void markDrawn() {
        // pendingDraw stays true until showPendingDraw clears it at the start of a reroll.
        pendingDraw = true;
        soundPlayer.playEffect(14);
    }

    boolean isDrawn() {
        return pendingDraw;
    }

    void resetDraw() {
        view.hideCards();
    }

    private void showPendingDraw() {
        // Loading is shown before the reroll starts; onRerollSuccess and onRerollFailure both
        // clear it.
        view.setRerollLoading(true);
        pendingDraw = false;
        themeManager.rerollCategories(this);

    }

    /**
     * True while feature discovery for the draw is still pending.
     */
    private boolean canShowDraw() {
        return !featureDiscovery.isDrawShown();
    }
}
