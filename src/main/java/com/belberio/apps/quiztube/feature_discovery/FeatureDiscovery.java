package com.belberio.apps.quiztube.feature_discovery;

/**
 * The onboarding (tutorial) steps: one flag per step, marked once it has been shown, and the
 * pending onboarding that a player with no lives is offered.
 */
public interface FeatureDiscovery {

    boolean isHomeShown();

    boolean markHomeShown();

    boolean isCategoryShown();

    boolean markCategoryShown();

    boolean isLoadingShown();

    boolean markLoadingShown();

    boolean isInGameShown();

    boolean markInGameShown();

    boolean isLeaderboardShown();

    boolean markLeaderboardShown();

    boolean isResultShown();

    boolean markResultShown();

    boolean isDrawShown();

    boolean markDrawShown();

    boolean markEndHomeShown();

    boolean isEndHomeShown();

    void scheduleOnboarding();

    boolean markNoLifeShown();

    boolean shouldShowPendingOnboarding();

    boolean isDailyRewardShown();

    boolean markDailyRewardShown();

    void cancelOnboarding();

    void markAllShown();

    void resetAll();
}
