/*
 * Lists the calls the gift screen accepts from its presenter: the player's name, level, coins and
 * lives, a gift card revealed and animated in and out, the gift buttons with their count and
 * enabled state, the life timer, the loader, errors, and leaving for sign-in or closing.
 */
package com.belberio.apps.quiztube.gifts;

/**
 * The gift screen as GiftPresenter drives it.
 */
public interface GiftsView {
    void revealGift();

    void setUserName(String name);

    void setUserLevelProgress(int userLevel, float progress);

    void showCoins(long currencyAmount, boolean animate);

    void showCard(int value, String type, int placeholderId);

    void animateCardIn();

    void animateCardOut();

    void showBackButton();

    void hideButtons();

    void hideCard();

    void setGiftCount(int giftCount);

    void showGiftButtons();

    void closeScreen();

    void hideLoader();

    void showLoader();

    void showGiftError();

    void setLives(int lives, int maxLives, boolean animate);

    void setLifeTimerVisible(boolean visible);

    void setLifeTimer(long nextInMillis);

    void hideLifeTimer();

    void navigateToAuthentication();

    void disableGiftButton();

    void enableGiftButton();
}
