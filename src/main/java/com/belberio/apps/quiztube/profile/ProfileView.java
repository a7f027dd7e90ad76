/*
 * Operations ProfilePresenter calls on its screen; ProfileActivity implements them with views and
 * activity navigation.
 */
package com.belberio.apps.quiztube.profile;

interface ProfileView {
    void setLevelProgress(int level, float progress);

    void setXp(int xp, int xpRequired);

    void setUserName(String userName);

    void setThumbnail(String thumbnailUrl);

    void navigateToAuthentication(boolean toggle);

    void showSignInButton();

    void hideSignInButton();

    void close();

    void animateIn();

    void openSettings();
}
