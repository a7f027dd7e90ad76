/*
 * Lists the calls a presenter makes on the store screen: closing, a loading indicator, filling and
 * hiding offer lists, showing balance, level, lives and the next-life timer, toggling sign-in, and
 * reporting purchase, life and tutorial outcomes. StoreActivity implements it and ignores the
 * animate flags and level progress.
 */
package com.belberio.apps.quiztube.store;

import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.store.StoreModels.PlainOffer;

import java.util.List;

/**
 * The store screen as StorePresenter drives it.
 */
public interface StoreView {
    void close();

    void showLoading();

    void hideLoading();

    void setOffers(List<Offer> offers);

    void setRefreshedOffers(List<Offer> offers);

    void hideOffers();

    void setLifeRewardOffer(PlainOffer offer);

    void updateBalance(long balance, boolean animate);

    void updateLevel(int level, float progress);

    void updateLifes(int lifes, int totalLifes, boolean animate);

    void setLifeTimerVisible(boolean visible);

    void setNextLifeTime(long timeUntilNextLife);

    void setProfilePicture(String pictureUrl);

    void showSignInButton();

    void hideSignInButton();

    void showSignInPrompt();

    void showSignInSuccess();

    void showSignInCanceled();

    void showSignedOut();

    void showPurchaseSuccess();

    void showPurchaseError();

    void showCoinPurchaseSuccess();

    void showCoinPurchaseError();

    void showProgressError();

    void showLifeFull();

    void showFirstLaunch();

    void showTutorial();

    void showTutorialStep();

    void showStoreReady();

    void stopAnimations();

    void refreshDisplay();
}
