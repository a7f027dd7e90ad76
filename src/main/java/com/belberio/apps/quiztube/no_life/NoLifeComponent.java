/*
 * Exposes the single NoLifePresenter that the no-life screen's object graph provides.
 */
package com.belberio.apps.quiztube.no_life;

interface NoLifeComponent {
  NoLifePresenter getPresenter();
}
