/*
 * Screen contract that LoadingGamePresenter drives. Every method returns void, so the presenter
 * never reads state back from the view and keeps its own flags. Parameter names describe the
 * expected meaning, but the presenter passes the profile's picture URL to showMessage and a theme
 * color plus a remaining count to showScore.
 */
package com.belberio.apps.quiztube.loading_game;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.theme.ThemeEntry;

/**
 * A view for the {@link LoadingGamePresenter}.
 */
public interface LoadingGameView
{
    void showMessage(String userId);

    void showFormattedText(String name, int primaryColor, String title);

    void showThemeCategory(ThemeEntry themeEntry, CategoryEntry category);

    void setLoading(boolean loading);

    void animateScore(int lifes, int maxLifes, boolean animated);

    void showTimer(long balance, boolean animated);

    void startTimer(long remainingTime);

    void showCategory(CategoryEntry categoryEntry);

    void showGameInfo(CategoryEntry categoryEntry, ThemeEntry themeEntry, int medal);

    void setBarProgress(int level, float progress);

    void showProgress(float progress, int medal, boolean animate);

    void showScore(int lifes, int maxLifes, boolean animate);

    void showCountdown(long milliseconds);

    void setBoostVisible(boolean visible);

    void showLoading();

    void navigateToGame();

    void showRetry();

    void hideOverlay();

    void showError();

    void showSuccess();

    void showPurchase();

    void showCategoryError();

    void showLifeError();

    void showNoLifeDialog();

    void showCantStart();

    void showCategoryLocked();

    void showLifeInsufficient();
}
