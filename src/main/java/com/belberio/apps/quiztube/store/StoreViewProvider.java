/*
 * Declares a single accessor through which an implementer hands out its StorePresenter.
 */
package com.belberio.apps.quiztube.store;

interface StoreViewProvider {
    StorePresenter getView();
}
