/*
 * Lists the calls the settings screen accepts: the entrance animation, name, sound and music
 * toggles, rating, sharing, the developer page, sign-in and sign-out, and closing.
 */
package com.belberio.apps.quiztube.settings;

/**
 * The settings screen as SettingPresenter drives it.
 */
public interface SettingView {
    void animateEntrance(boolean reverse);

    void showAuthenticationError();

    void navigateToAuthentication();

    void setUserName(String name);

    void setSoundEffectChecked(boolean muted);

    void setAmbientMusicChecked(boolean musicMuted);

    void showRateApp();

    void shareApp();

    void openDeveloperPage();

    void showSignOutDialog(String name);

    void closeScreen();

    void hideConnectedInfo();

    void addSignOutButton();
}
