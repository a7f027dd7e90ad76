/*
 * Lets collaborators reach a CategoryPresenter through whatever object implements it.
 */
package com.belberio.apps.quiztube.category;

interface CategoryPresenterHolder {
    CategoryPresenter getPresenter();
}
