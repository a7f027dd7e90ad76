/*
 * Gives the loading screen its presenter from the dependency component.
 */
package com.belberio.apps.quiztube.loading_game;

interface LoadingGameComponent {
    LoadingGamePresenter getPresenter();
}
