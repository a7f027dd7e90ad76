package com.belberio.apps.quiztube.match.result;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.theme.ThemeEntry;

import java.util.LinkedList;
import java.util.List;

/**
 * Screen driven by SoloMatchResultPresenter. Each step the presenter starts must be reported back
 * through finishScreenAction with its step number, or the sequence stops.
 */
interface SoloMatchResultView {

    void showProfilePicture(String picture);

    void setCategory(CategoryEntry category);

    void setLevel(int level, int xpRequired, float progress);

    void setStartScore(float score);

    void animateLifes(int currentLives, int maxLives, boolean animate);

    void animateBalance(long coins, boolean animate);

    void setStarsProgress(int stars, int maxCategories, boolean animate);

    void setCategoryInfo(CategoryEntry category, ThemeEntry theme, int stars);

    void setThemeColors(int primary, int secondary);

    void showLifeConfirm(ThemeEntry theme, CategoryEntry category);

    void showRetry();

    void showStart();

    void setRounds(List<SoloRound> rounds);

    /**
     * The presenter passes fractions of a level, with 1.0 meaning full.
     */
    void animateScore(float from, float to, boolean animate);

    /**
     * Steps are ascending star thresholds, multiples of 0.2 no greater than 1.0.
     */
    void animateScoreSteps(LinkedList<Float> previousSteps, boolean incrementing);

    void setScoreSteps(LinkedList<Float> steps);

    void showAd();

    void showNoLifes(ThemeEntry theme, CategoryEntry category);

    void clearProfile();

    void setDoubleStarsEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setErrorVisible(boolean show);

    void showResults(CategoryEntry category, ThemeEntry theme, boolean newRecord, long score);

    void showStarsStep(boolean notLimited);

    void setTitle(String title);

    void setButtonsEnabled(boolean enabled);

    void showQuestion(String ytid, String artist, String title, String userId);

    void animateLevelChange(CategoryEntry category, int from, int to);

    void showPlayTime(long playTime);

    void showIntro();

    void showLifeTimer(long remainingTime);

    void setLifeBadgeVisible(boolean visible);

    void showUnlockHint();

    void showThemeComplete();

    /**
     * The presenter passes (true, false) after an ad or claim fails and (false, true) when an ad
     * is ready or a claim starts.
     */
    void updateAdButtons(boolean replay, boolean visible);

    void showStarsFull();

    void showErrorMessage();

    void showDoubleStars();

    void showRoundSummary();

    void showPerfectScore();

    void showSuccess();

    void showNewLevel();

    void showLifeOptions();

    void showScore(long score);

    void showRewards(int stars, int lives, long coins);

    void showPrizes();

    void showContinueButton();

    void showBonus(int starCount, int coinCount, float progressEnd, boolean hasLevelUp);

    void showRewardRange(float startProgress, float endProgress, int rewardCoins);

    void hideLoading();

    void showNextRound();

    void showLockedCategory(CategoryEntry category, ThemeEntry theme);
}
