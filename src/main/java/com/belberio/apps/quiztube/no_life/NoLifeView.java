/*
 * Declares what the no-life screen must display: lives and the countdown, coin balance, level,
 * profile picture, store offers, loading, and the outcome screens, all driven by NoLifePresenter.
 */
package com.belberio.apps.quiztube.no_life;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.theme.ThemeEntry;

import java.util.List;

interface NoLifeView {
  void showEmpty();

  void showNoLife();

  void showEntries(ThemeEntry theme, CategoryEntry category);

  void setProgress(int level, float progress);

  void setTimer(int lifes, int lifeMax, boolean animated);

  void setTime(long balance, boolean animated);

  void setTitle(String url);

  void showOffers(List<Offer> offers);

  void setLoading(boolean loading);

  void setTimerVisible(boolean visible);

  /**
   * The presenter passes LifeManager.getTimeUntilNextLife here, and only when that value is
   * positive.
   */
  void showTime(long timeToLifeMs);

  void close();

  void showError();

  void showRetry();
}
