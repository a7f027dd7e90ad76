/*
 * Callbacks the presenter uses to update the popup or to leave it.
 */
package com.belberio.apps.quiztube.draw.popup;

interface DrawPopupView {

    void updateDrawBar(int currentStars, int maxStars);

    void openAuthentication();

    void openDraw();

}
