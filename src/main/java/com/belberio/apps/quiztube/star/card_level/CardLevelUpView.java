/*
 * Screen operations the level-up presenter calls to show levels, animate and close.
 */
package com.belberio.apps.quiztube.star.card_level;

interface CardLevelUpView {

    void showCategoryLevel(String categoryImageUrl, int level);

    void showNewLevel(int level);

    void hideLevel();

    void showLevel(int oldLevel);

    void startAnimation();

    void close();

}
