/*
 * Drives the theme screen by pushing the player's profile picture, level, lives, coin balance and
 * the current theme's categories to ThemeViewView, and keeps them current through seven listener
 * registrations. setTheme must run before start, since start and most callbacks read currentTheme;
 * stop removes every listener that start adds. Selecting a category either opens it directly or,
 * when play is limited to Wi-Fi and Wi-Fi is down, parks it in pendingCategory until
 * onCategoryUnlocked or onCategoryDismissed resolves the dialog. userCategoryNames restricts the
 * value callbacks to categories of the shown theme.
 */
package com.belberio.apps.quiztube.theme_view;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.connectivity.WifiOnlyPreferences;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import java.util.ArrayList;
import java.util.List;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

class ThemeViewPresenter implements CoinsRepository.BalanceListener, LongStore.ValueListener, LevelTracker.LevelListener,
        LifeManager.LifeListener, ProfileSession.ProfileListener, ValueStore.ValueListener, ThemeManager.ThemeListener {

    private final ThemeViewView view;
    private final ThemeStore userCategoryRepository;
    private final ThemeManager themeManager;
    private final LongStore longStore;
    private final CoinsRepository coinsRepository;
    private final ProfileSession profileSession;
    private final LevelTracker levelTracker;
    private final LifeManager lifeManager;
    private final ValueStore valueStore;
    private final NetworkStatus networkStatus;
    private final WifiOnlyPreferences wifiOnlyPreferences;
    private final ProfileManager profileManager;
    private final SoundPlayer soundPlayer;
    private final FeatureDiscovery featureDiscovery;
    private final AnalyticsEvents analyticsEvents;

    /**
     * Set only when the Wi-Fi check blocks a selection; onCategoryUnlocked reads it, and both
     * dialog outcomes reset it to null.
     */
    private UserCategoryEntry pendingCategory;
    /**
     * Null until setTheme; onThemesChanged swaps in an updated Theme that has the same id.
     */
    private Theme currentTheme;
    /**
     * Category names loaded for the shown theme; the three value callbacks ignore keys that are
     * not in this list.
     */
    private List<String> userCategoryNames = new ArrayList<>();

    ThemeViewPresenter(ThemeViewView view, ThemeManager themeManager, ThemeStore userCategoryRepository, LongStore longStore,
                       CoinsRepository coinsRepository, ProfileSession profileSession, LevelTracker levelTracker,
                       LifeManager lifeManager, ValueStore valueStore, WifiOnlyPreferences wifiOnlyPreferences,
                       NetworkStatus networkStatus, ProfileManager profileManager, SoundPlayer soundPlayer,
                       FeatureDiscovery featureDiscovery, AnalyticsEvents analyticsEvents) {
        // Every dependency is checked for null before any field is assigned, so construction
        // either fails outright or yields a fully wired presenter.
        checkNotNull(view);
        checkNotNull(userCategoryRepository);
        checkNotNull(themeManager);
        checkNotNull(longStore);
        checkNotNull(coinsRepository);
        checkNotNull(profileSession);
        checkNotNull(levelTracker);
        checkNotNull(lifeManager);
        checkNotNull(valueStore);
        checkNotNull(networkStatus);
        checkNotNull(wifiOnlyPreferences);
        checkNotNull(profileManager);
        checkNotNull(soundPlayer);
        checkNotNull(featureDiscovery);
        checkNotNull(analyticsEvents);
        this.view = view;
        this.userCategoryRepository = userCategoryRepository;
        this.themeManager = themeManager;
        this.longStore = longStore;
        this.coinsRepository = coinsRepository;
        this.profileSession = profileSession;
        this.levelTracker = levelTracker;
        this.lifeManager = lifeManager;
        this.valueStore = valueStore;
        this.wifiOnlyPreferences = wifiOnlyPreferences;
        this.networkStatus = networkStatus;
        this.profileManager = profileManager;
        this.soundPlayer = soundPlayer;
        this.featureDiscovery = featureDiscovery;
        this.analyticsEvents = analyticsEvents;
    }

    /**
     * Ignores the count, re-reads the full entry from themeManager and redraws only that category;
     * before setTheme, or for a key outside userCategoryNames, nothing happens.
     */
    @Override
    public void onValueChanged(String theme, long count) {
        if (currentTheme != null && userCategoryNames.contains(theme)) {
            UserCategoryEntry entry = themeManager.getCategoryEntry(theme);
            view.showUserCategory(entry);
        }
    }

    /**
     * Same filter and single-category redraw as onValueChanged; the float value itself is not
     * used, and onIntChanged below behaves the same way.
     */
    @Override public void onFloatChanged(String theme, float count) {
        if (currentTheme != null && userCategoryNames.contains(theme)) {
            UserCategoryEntry entry = themeManager.getCategoryEntry(theme);
            view.showUserCategory(entry);
        }
    }

    @Override public void onIntChanged(String theme, int count) {
        if (currentTheme != null && userCategoryNames.contains(theme)) {
            UserCategoryEntry entry = themeManager.getCategoryEntry(theme);
            view.showUserCategory(entry);
        }
    }

    @Override
    public void onBalanceChanged(long balance) {
        view.showTimerState(balance, true);
    }

    /**
     * Redraws lives with animation, then refreshes the next-life timer state through updateCoins.
     */
    @Override
    public void onLifesChanged(int lifes, int maxLifes) {
        view.showScore(lifes, maxLifes, true);
        updateCoins(lifes, maxLifes);
    }

    @Override
    public void onLevelChanged(int level, float progress) {
        view.showProgress(level, progress);
    }

    /**
     * Only the theme whose a() matches the current one replaces it, and then its categories are
     * reloaded and shown. currentTheme.getThemeId() is read here, so setTheme must come before any
     * callback.
     */
    @Override
    public void onThemesChanged(List<Theme> themes) {
        for (Theme theme : themes) {
            if (theme.getThemeId().equals(currentTheme.getThemeId())) {
                currentTheme = theme;
                List<UserCategoryEntry> categories = themeManager.getCategoryEntries(theme.getThemeId());
                collectCategoryNames(categories);
                view.showCategories(categories);
            }
        }
    }

    @Override
    public void onStarsChanged(int starsEnabled, int maxStarsCount) { /*empty*/ }

    /**
     * Ignores the passed profileInfo and reads the session's current profile, so a null session
     * profile shows the error state.
     */
    @Override
    public void onProfileChanged(ProfileInfo profileInfo) {
        ProfileInfo info = profileSession.getProfile();
        if (info == null) {
            view.showError();
        } else {
            view.showMessage(info.getPictureUrl());
        }
    }

    /**
     * Update the current theme.
     *
     * @param theme new theme
     */
    void setTheme(Theme theme) {
        // Only stores the theme and redraws nothing, so calling it after start affects only later
        // reads of currentTheme.
        checkNotNull(theme);
        currentTheme = theme;
    }

    /**
     * Start the responsibilities of the presenter.
     * - Show the categories of the current theme
     * - Show user profile and its progress
     */
    void start() {
        // Fails fast when setTheme was not called. With no session profile, only the error is
        // shown and no listener is registered.
        checkNotNull(currentTheme);
        ProfileInfo info = profileSession.getProfile();
        if (info == null) {
            view.showError();
        } else {
            view.showMessage(info.getPictureUrl());
            profileSession.addListener(this);

            // Show user progress
            view.showProgress(levelTracker.getLevel(), levelTracker.getProgress());
            levelTracker.addListener(this);

            // Show user score
            lifeManager.addListener(this);
            int lifes = lifeManager.getLifes();
            int maxLifes = lifeManager.getMaxLifes();
            // animate is false for this first draw, while the lives and balance callbacks pass
            // true.
            view.showScore(lifes, maxLifes, false);
            updateCoins(lifes, maxLifes);

            // Show user coins balance
            view.showTimerState(coinsRepository.getBalance(), false);
            coinsRepository.addBalanceListener(this);

            longStore.addListener(this);

            // Show current theme categories
            List<UserCategoryEntry> list = themeManager.getCategoryEntries(currentTheme.getThemeId());
            // Names must be collected here so the value callbacks can match their keys to this
            // theme's categories.
            collectCategoryNames(list);
            themeManager.addListener(this);
            view.showCategories(list);
            valueStore.addListener(this);

            view.showThemeProgress(currentTheme.getEntry(), currentTheme.getPosition());

            view.showTheme(currentTheme.getEntry());
            soundPlayer.startMusic();

            if (featureDiscovery.isResultShown() && !featureDiscovery.isEndHomeShown()) {
                view.showRetry();
            }

            if (isPremiumUser()) {
                view.showLoading();
            } else {
                view.hideLoading();
            }
        }
    }

    /**
     * Unregisters from all seven sources; it does this even when start returned early on a null
     * profile and registered nothing.
     */
    void stop() {
        view.showEmptyState();
        longStore.removeListener(this);
        coinsRepository.removeBalanceListener(this);
        levelTracker.removeListener(this);
        lifeManager.removeListener(this);
        themeManager.removeListener(this);
        valueStore.removeListener(this);
        profileSession.removeListener(this);
        view.hideLoading();
    }

    /**
     * Reads the current theme's category entries, so setTheme must have been called; it then
     * always shows the retry state.
     */
    void resume() {
        collectUnlockedCategories();
        view.showRetry();
    }

    /**
     * A locked entry with nothing remaining, e.g. isUnlocked false and getRemaining 0, opens
     * directly through openCategory with the theme entry. A locked entry with getRemaining 2, or
     * any unlocked entry, goes to the Wi-Fi check. That check parks the entry and shows the unlock
     * dialog when Wi-Fi-only play is on and Wi-Fi is off; otherwise it looks the category up by
     * name and shows it.
     */
    void onCategorySelected(UserCategoryEntry entry) {
        if (!entry.isUnlocked() && entry.getRemaining() <= 0) {
            view.openCategory(entry.getCategory(), currentTheme.getEntry());
        } else {
            if (wifiOnlyPreferences.isPlayOnlyWifi() && !networkStatus.isWifiConnected()) {
                pendingCategory = entry;
                view.showUnlockDialog();
            } else {
                showCategory(userCategoryRepository.getCategoryByName(entry.getName()));
            }
        }
    }

    /**
     * Requires pendingCategory from a blocked onCategorySelected; the entry is read before it is
     * cleared, so these two lines must stay in this order.
     */
    void onCategoryUnlocked() {
        showCategory(userCategoryRepository.getCategoryByName(pendingCategory.getName()));
        pendingCategory = null;
    }

    /**
     * Drops the parked selection without opening anything.
     */
    void onCategoryDismissed() {
        pendingCategory = null;
    }

    void onPause() {
        view.hideContent();
    }

    void onDialogDismissed() {
        view.hideDialog();
    }

    void onBackPressed() {
        view.hideContent();
    }

    void onLockAcquired() {
        profileManager.refreshProfile(true);
    }

    /**
     * True exactly when featureDiscovery.isCategoryShown() is false; start uses it to choose
     * between showLoading and hideLoading, and showCategory uses it to gate the analytics event.
     */
    boolean isPremiumUser() {
        return !featureDiscovery.isCategoryShown();
    }

    /**
     * Appends each name without clearing the list first, so names from earlier loads stay and
     * still pass contains() checks; a null list throws.
     */
    private void collectCategoryNames(List<UserCategoryEntry> entries) {
        checkNotNull(entries);
        for (UserCategoryEntry categoryEntry : entries) {
            userCategoryNames.add(categoryEntry.getName());
        }
    }

    /**
     * With lifes 3 of 5 and 12000 left until the next life, loading is set true and the timer
     * shows 12000. With 0 left, loading is set false. At 5 of 5 the time is not queried at all and
     * loading is false.
     */
    private void updateCoins(int lifes, int maxLifes) {
        if (lifes < maxLifes) {
            long timeLeft = lifeManager.getTimeUntilNextLife();
            if (timeLeft > 0) {
                view.setLoading(true);
                view.showTimer(timeLeft);
            } else {
                view.setLoading(false);
            }
        } else {
            view.setLoading(false);
        }
    }

    /**
     * Gathers the names of bought entries for the current theme into a local list; it reads
     * currentTheme, so setTheme must already have run.
     */
    private void collectUnlockedCategories() {
        List<String> unlocked = new ArrayList<>();
        List<UserCategoryEntry> list = themeManager.getCategoryEntries(currentTheme.getThemeId());
        for (UserCategoryEntry entry : list) {
            if (entry.isBought()) {
                unlocked.add(entry.getName());
            }
        }
    }

    /**
     * Shows a category to the user.
     *
     * @param entry        category
     */
    private void showCategory(CategoryEntry entry) {
        // Runs collectUnlockedCategories first, logs the onboarding selection event only when
        // isPremiumUser is true, and then opens the category together with the full current Theme
        // rather than just its entry.
        collectUnlockedCategories();
        if (isPremiumUser()) {
            analyticsEvents.onboardingCategorySelection();
        }
        view.openCategoryWithTheme(entry, currentTheme);
    }
}
