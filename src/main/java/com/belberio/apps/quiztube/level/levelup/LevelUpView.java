package com.belberio.apps.quiztube.level.levelup;

/**
 * Platform specific methods for a level view.
 */
interface LevelUpView {

    /**
     * Display the given user name.
     *
     * @param userName the user name to display, or null.
     */
    void showUserName(String userName);

    /**
     * Show user thumbnail.
     *
     * @param thumbUrl user thumbnail to display.
     */
    void showThumbnail(String thumbUrl);

    /**
     * Start authentication activity.
     */
    void openAuthentication();


    /**
     * Show given level.
     *
     * @param level    the level to set to the view.
     * @param progress the progress to set to the view.
     */
    void showLevel(int level, float progress);

    /**
     * Close this view.
     */
    void close();

    /**
     * Animate level progress.
     *
     * @param startProgress Initial progress written on UI.
     * @param endProgress   Progress to reach with the animation.
     */
    void animateProgress(float startProgress, float endProgress);

    /**
     * Show new unlocked bonus identified by the given id.
     *
     * @param bonus id of the bonus to display.
     */
    void showBonus(String bonus);

    /**
     * Show gift-related views and feedback.
     *
     * @param numberOfGift The number of gifts the user can benefit
     */
    void showGiftNumber(int numberOfGift);

    /**
     * Opens the gift activity.
     */
    void openGifts();
}
