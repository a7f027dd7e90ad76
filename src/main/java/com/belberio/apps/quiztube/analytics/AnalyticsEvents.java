/*
 * Declares every analytics hook the app calls, grouped by screen or feature: gameplay, store,
 * settings, rating popup, push opens, locked categories, leaderboard and onboarding. Callers
 * depend only on this interface, and AnalyticsEventsImpl decides which back end receives each
 * hook.
 */
package com.belberio.apps.quiztube.analytics;

import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.theme.ThemeEntry;

@SuppressWarnings("WeakerAccess")
public interface AnalyticsEvents {
    void watchOnYoutube();

    void watchOnStream();

    void openStreamPage();

    void openApp();

    void registrationCompleted(String registrationMethod);

    /**
     * The implementation sends the ratio multiplied by 100 and truncated, so 0.5 arrives as 50.
     */
    void ratioGoodAnswer(String category, float totalGoodAnswerRatio);

    void score(String category, long score);

    void averageResponseTime(long responseTime);

    /**
     * The implementation reads the theme name and quiz key, so neither argument may be null.
     */
    void launchGame(ThemeEntry theme, CategoryQuizzes quizzes);

    void levelUp(int level);

    void leaveGame();

    void reroll();

    void launchStore();

    void buyItem(String itemKey);

    void useBonus(String bonusName);

    void launchDraw();

    void turnOffSound();

    void turnOnSound();

    void turnOffAmbientMusic();

    void turnOnAmbientMusic();

    void clickHome();

    void clickReplay();

    /**
     * Both ids end up quoted inside one text label.
     */
    void videoLoadError(String questionId, String ytId);

    // rating popup
    void displayRatingPopup();

    void rateFromUpdate();

    void rateFromPopup();

    void ratingDismiss();

    // push open app
    void fullLife(String action);

    void playlistsD1(String action);

    void dailyRewardsD1(String action);

    void dailyRewardsD3(String action);

    void dailyRewardsD7(String action);

    // category locked event
    void categoryLockedDisplay(String theme, String category);

    void categoryLockedClickBack(String theme, String category);

    void categoryLockedClickPurchase(String theme, String category);

    void categoryLockedClickTry(String theme, String category);

    // leaderboard
    void openLeaderboardFromResult();
    void openLeaderboardFromLoading();
    void clickLeaderboardFriends();

    // onboarding
    void onboardingSignIn();
    void onboardingThemeSelection();
    void onboardingCategorySelection();
    void onboardingStartGame();
    /**
     * The question number becomes part of the event name, so each number yields a distinct event.
     */
    void onboardingAnswerQuestion(int nQuestion, boolean success);
    void onboardingRecapClickNext();
    void onboardingLaunchDraw();
    void onboardingDrawContinue();
    void onboardingFinishTutorial();
}
