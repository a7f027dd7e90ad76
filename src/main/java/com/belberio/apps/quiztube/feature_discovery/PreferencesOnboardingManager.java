/*
 * Tracks which onboarding steps the user has seen, keeping one boolean per step in memory and
 * persisting each one in SharedPreferences. The flags are read once at construction, and the mark
 * methods then update memory and storage together, so reads never touch disk. A separate pending
 * flag, kept only in memory, lets callers queue an onboarding for later, and it is lost when the
 * instance goes away. markAllShown and resetAll act on many flags at once.
 */
package com.belberio.apps.quiztube.feature_discovery;

import android.content.SharedPreferences;

import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Implementation of {@link FeatureDiscovery} using {@link SharedPreferences}
 * to save the onboarding status.
 */
class PreferencesOnboardingManager implements FeatureDiscovery {

    /**
     * A dedicated file, and resetAll clears every key in it.
     */
    private final SharedPreferences preferences;
    /**
     * Not persisted: it starts false for each new instance, is set by scheduleOnboarding and is
     * cleared by cancelOnboarding or resetAll.
     */
    private boolean pending;
    private boolean homeShown;
    private boolean categoryShown;
    private boolean loadingShown;
    private boolean inGameShown;
    private boolean resultShown;
    private boolean drawShown;
    private boolean giftShown;
    private boolean endHomeShown;
    private boolean noLifeShown;
    private boolean leaderboardShown;
    private boolean dailyRewardShown;

    PreferencesOnboardingManager(SharedPreferences preferences) {
        Preconditions.checkNotNull(preferences);
        this.preferences = preferences;
        // Each missing key defaults to false, so on a fresh install every step reads as not yet
        // shown.
        homeShown = preferences.getBoolean(Keys.KEY_OB_HOME, false);
        categoryShown = preferences.getBoolean(Keys.KEY_OB_CATEGORY, false);
        loadingShown = preferences.getBoolean(Keys.KEY_OB_LOADING, false);
        inGameShown = preferences.getBoolean(Keys.KEY_OB_INGAME, false);
        resultShown = preferences.getBoolean(Keys.KEY_OB_RESULT, false);
        drawShown = preferences.getBoolean(Keys.KEY_OB_DRAW, false);
        giftShown = preferences.getBoolean(Keys.KEY_OB_GIFT, false);
        endHomeShown = preferences.getBoolean(Keys.KEY_OB_END_HOME, false);
        noLifeShown = preferences.getBoolean(Keys.KEY_OB_NO_LIFE, false);
        leaderboardShown = preferences.getBoolean(Keys.KEY_OB_LEADERBOARD, false);
        dailyRewardShown = preferences.getBoolean(Keys.KEY_OB_DAILY_REWARD, false);
    }

    @Override
    public boolean isHomeShown() {
        return homeShown;
    }

    @Override
    public boolean markHomeShown() {
        // Every mark method follows this pattern. A repeat call returns false and writes nothing.
        // The first call sets the memory flag and returns whether commit() succeeded. The memory
        // flag stays true even if the commit fails, so the step counts as shown until a new
        // instance reloads the stored value.
        if (homeShown)
            return false;
        homeShown = true;
        // commit() writes to disk before returning, unlike the apply() used by resetAll.
        return preferences.edit().putBoolean(Keys.KEY_OB_HOME, true).commit();
    }

    @Override
    public boolean isCategoryShown() {
        return categoryShown;
    }

    @Override
    public boolean markCategoryShown() {
        if (categoryShown)
            return false;
        categoryShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_CATEGORY, true).commit();
    }

    @Override
    public boolean isLoadingShown() {
        return loadingShown;
    }

    @Override
    public boolean markLoadingShown() {
        if (loadingShown)
            return false;
        loadingShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_LOADING, true).commit();
    }

    @Override
    public boolean isInGameShown() {
        return inGameShown;
    }

    @Override
    public boolean markInGameShown() {
        if (inGameShown)
            return false;
        inGameShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_INGAME, true).commit();
    }

    @Override
    public boolean isLeaderboardShown() {
        return leaderboardShown;
    }

    @Override
    public boolean markLeaderboardShown() {
        if (leaderboardShown)
            return false;
        leaderboardShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_LEADERBOARD, true).commit();
    }

    @Override
    public boolean isResultShown() {
        return resultShown;
    }

    @Override
    public boolean markResultShown() {
        if (resultShown)
            return false;
        resultShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_RESULT, true).commit();
    }

    @Override
    public boolean isDrawShown() {
        return drawShown;
    }

    @Override
    public boolean markDrawShown() {
        if (drawShown)
            return false;
        drawShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_DRAW, true).commit();
    }

    public boolean markGiftShown() {
        if (giftShown)
            return false;
        giftShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_GIFT, true).commit();
    }

    @Override
    public boolean markEndHomeShown() {
        if (endHomeShown)
            return false;
        endHomeShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_END_HOME, true).commit();
    }

    @Override
    public boolean isEndHomeShown() {
        return endHomeShown;
    }

    @Override
    public void scheduleOnboarding() {
        pending = true;
    }

    public boolean isNoLifeShown() {
        return noLifeShown;
    }

    @Override
    public boolean markNoLifeShown() {
        if (noLifeShown)
            return false;
        noLifeShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_NO_LIFE, true).commit();
    }

    @Override
    public boolean shouldShowPendingOnboarding() {
        // A queued onboarding is suppressed once the no-life step has been shown: pending true
        // with noLifeShown true gives false.
        return pending && !isNoLifeShown();
    }

    @Override
    public boolean isDailyRewardShown() {
        return dailyRewardShown;
    }

    @Override
    public boolean markDailyRewardShown() {
        if (dailyRewardShown)
            return false;
        dailyRewardShown = true;
        return preferences.edit().putBoolean(Keys.KEY_OB_DAILY_REWARD, true).commit();
    }

    @Override
    public void cancelOnboarding() {
        pending = false;
    }

    @Override
    public void markAllShown() {
        // Marks nine steps and leaves the no-life and daily-reward flags as they are. Steps
        // already marked are skipped, and the return values are ignored.
        markCategoryShown();
        markDrawShown();
        markEndHomeShown();
        markGiftShown();
        markHomeShown();
        markInGameShown();
        markLoadingShown();
        markResultShown();
        markLeaderboardShown();
    }

    @Override
    public void resetAll() {
        // clear() removes every key in this file and apply() writes asynchronously, so the memory
        // flags below are reset at once while the disk write completes later.
        preferences.edit().clear().apply();
        homeShown = false;
        categoryShown = false;
        loadingShown = false;
        inGameShown = false;
        resultShown = false;
        drawShown = false;
        giftShown = false;
        endHomeShown = false;
        leaderboardShown = false;
        noLifeShown = false;
        dailyRewardShown = false;
        pending = false;
    }

    /**
     * These are the stored key strings, and changing any of them makes existing installs read that
     * step as not shown.
     */
    private static class Keys {

        private static final String KEY_OB_HOME = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_HOME";
        private static final String KEY_OB_CATEGORY = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_CATEGORY";
        private static final String KEY_OB_LOADING = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_LOADING";
        private static final String KEY_OB_INGAME = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_INGAME";
        private static final String KEY_OB_RESULT = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_RESULT";
        private static final String KEY_OB_DRAW = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_DRAW";
        private static final String KEY_OB_GIFT = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_GIFT";
        private static final String KEY_OB_END_HOME = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_END_HOME";
        private static final String KEY_OB_LEADERBOARD = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_LEADERBOARD";
        private static final String KEY_OB_NO_LIFE = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_NO_LIFE";
        private static final String KEY_OB_DAILY_REWARD = "PreferencesOnboardingDiscoveryManager.Keys.KEY_OB_DAILY_REWARD";
    }

}
