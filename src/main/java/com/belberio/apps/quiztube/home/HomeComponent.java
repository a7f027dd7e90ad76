/*
 * Exposes the home presenter, the only object this component hands out.
 */
package com.belberio.apps.quiztube.home;

interface HomeComponent {
   HomePresenter getHomePresenter();
}
