/*
 * Exposes the gifts presenter, the only object this component hands out.
 */
package com.belberio.apps.quiztube.gifts;

interface GiftsComponent {
    GiftPresenter getPresenter();
}
