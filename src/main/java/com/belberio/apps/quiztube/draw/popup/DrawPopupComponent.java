/*
 * Hands out the draw popup's presenter with its dependencies already wired.
 */
package com.belberio.apps.quiztube.draw.popup;

interface DrawPopupComponent {

    DrawPopupPresenter getPresenter();
}
