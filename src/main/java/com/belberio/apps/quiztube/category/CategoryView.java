/*
 * Receives every display change CategoryPresenter makes: star progress, the price label, the
 * double-stars control, the unlock and play buttons, and outcome messages.
 */
package com.belberio.apps.quiztube.category;

interface CategoryView {

    void setProgress(int starCount, int maxStarCount);

    void setCountLabel(String text);

    void setDoubleStarsEnabled(boolean enabled);

    void showUnlockButton();

    void hideUnlockButton();

    void showStars();

    void showPlayButton();

    void showEnoughStars();

    void showNotEnoughStars();

    void showUnlocked();

    void showCoinsError();

    void showNotEnoughCoins();
}
