/*
 * Lists the calls the draw screen accepts from its presenter: showing, hiding and resetting the
 * category cards, the loader, title, coins, reroll and continue buttons and the sunshine rays,
 * plus the ways out to sign-in, the store, home or a started game.
 */
package com.belberio.apps.quiztube.draw;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.theme.ThemeEntry;

import java.util.List;

/**
 * The draw screen as DrawPresenter drives it.
 */
public interface DrawView {
    void hideCards();

    void showCards();

    /**
     * Categories and themes arrive as two separate lists, matched by position.
     */
    void setCategories(List<CategoryEntry> firstTwoEntries, List<Theme> defaultPackThemes);

    void navigateToAuthentication();

    void showContinueButton();

    void showSunshineRays();

    void hideSunshineRays();

    void hideLoader();

    void showLoader();

    void updateCoins(long coins);

    void hideTitle();

    void showTitle();

    void hideContinueButton();

    void hideUserCoins();

    void showUserCoins();

    void close();

    void playIntroAnimation();

    void startGame(CategoryEntry entry, ThemeEntry theme);

    void hideRerollButton();

    void setRerollLoading(boolean isLoading);

    void showRerollButton();

    void openStore();

    void resetCards();

    void showBackButton();

    void openHome();

    void showErrorMessage();

    void showNoCategoryMessage();

    void shakeRerollButton();
}
