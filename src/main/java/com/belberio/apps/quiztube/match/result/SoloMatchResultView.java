/*
 * Lists every screen operation the result presenter calls: category and counter display, the step
 * animations whose end the presenter expects through finishScreenAction, and the screens it opens.
 */
package com.belberio.apps.quiztube.match.result;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.theme.ThemeEntry;

import java.util.LinkedList;
import java.util.List;

interface SoloMatchResultView {

    void setUserThumbnail(String picture);

    void openLeaderboard(CategoryEntry category);

    void showUserLevel(int level, int xpRequired, float progress);

    void setStarsProgress(float score);

    /**
     * The presenter passes false for the redraw in resume and true for listener updates.
     */
    void setLifes(int currentLives, int maxLives, boolean animate);

    void setCoins(long coins, boolean animate);

    void setDrawProgress(int stars, int maxCategories, boolean animate);

    void setCategory(CategoryEntry category, ThemeEntry theme, int stars);

    void setCategoryColors(int primary, int secondary);

    void openLoadingGame(ThemeEntry theme, CategoryEntry category);

    void openHome();

    void stopLifeTimer();

    void setRounds(List<SoloRound> rounds);

    /**
     * from and to are category star fractions; the presenter passes false for the fill from zero
     * after a level change.
     */
    void animateStars(float from, float to, boolean animate);

    /**
     * The steps are ascending multiples of 0.2 built by the presenter's buildScoreSteps.
     */
    void animateEarnedStars(LinkedList<Float> previousSteps, boolean incrementing);

    void animateBonusStars(LinkedList<Float> steps);

    void openProfile();

    void openNoLife(ThemeEntry theme, CategoryEntry category);

    void openAuthentication();

    /**
     * The presenter passes true only when whole stars were gained and a doubling ad can be
     * offered.
     */
    void showDrawBar(boolean enabled);

    void setLoading(boolean loading);

    void showRetry(boolean show);

    void openCertificate(CategoryEntry category, ThemeEntry theme, boolean newRecord, long score);

    void showScoreScreen(boolean notLimited);

    void setCategoryName(String title);

    void showLoader(boolean enabled);

    /**
     * The presenter passes the quiz entry's thumbnail as the last argument.
     */
    void showVideoChooser(String ytid, String artist, String title, String userId);

    void openCardLevelUp(CategoryEntry category, int from, int to);

    void showOldBestScore(long playTime);

    void animateGradientTransition();

    void startLifeTimer(long remainingTime);

    void setLifeTimerVisibility(boolean visible);

    void showAllDrawMessage();

    void openDrawPopup();

    /**
     * The presenter uses (false, true) while an ad is ready or a claim runs, (true, false) after a
     * failure, and (false, false) when done or unavailable.
     */
    void setDoubleStarsState(boolean replay, boolean visible);

    void openDraw();

    void showRetryHint();

    void showLeaderboardTutorial();

    void animateIntro();

    void animatePerfect();

    void showNewBestScore();

    void resetStars();

    void showDrawTutorial();

    void showFinalScore(long score);

    void showCoinsReward(int stars, int lives, long coins);

    void hideOpaqueTutorial();

    void hideLeaderboardTutorial();

    void showXpReward(int starCount, int coinCount, float progressEnd, boolean hasLevelUp);

    void openLevelUp(float startProgress, float endProgress, int rewardCoins);

    void openStore();

    void showNoDrawMessage();

    void openCategoryLocked(CategoryEntry category, ThemeEntry theme);
}
