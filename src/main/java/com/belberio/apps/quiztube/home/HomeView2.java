package com.belberio.apps.quiztube.home;

import com.belberio.apps.quiztube.theme.Theme;

import java.util.List;

/**
 * Screen contract driven by HomePresenter, both from its own methods and from its listener
 * callbacks.
 */
interface HomeView2 {
  void showCompleted();

  void showThemes(List<Theme> themes);

  void setTitle(String pictureUrl);

  /**
   * @param isLoading TRUE OR FALSE depending on if the view should display loading.
   */
  void setLoading(boolean isLoading);

  /**
   * Set progress for current level.
   *
   * @param level the current level.
   * @param progress the current progress in this level.
   */
  void setLevelProgress(int level, float progress);

  /**
   * Set how many themes are unlock out of Maximum themes.
   *
   * @param unlocked How many themes are unlocked.
   * @param maximum The maximum unlockable free themes.
   */
  void setCoins(int unlocked, int maximum);

  /**
   * Set how many lifes are remaining.
   *
   * @param remaining How many lifes are remaining.
   */
  void setLifes(int remaining, int refreshAfterMs, boolean animateRefill);

  /**
   * Show the next life timer.
   *
   * @param timeBeforeNextLifeInMs The current time before the next life, in ms.
   */
  void showLifeTimer(long timeBeforeNextLifeInMs);

  /**
   * Set how much coins the user has.
   *
   * @param coins how much coins the user has.
   */
  void setLifeTimer(long coins, boolean animated);

  void showTheme(Theme theme);

  /**
   * Hide the loading state if it is displayed.
   */
  void hideLoadingState();

  /**
   * Set the enable state of the gifts button.
   *
   * @param enabled TRUE if the button should be enabled, FALSE if it should be disabled.
   */
  void setGiftsEnabled(boolean enabled);

  void setGiftsVisible(boolean visible);

  void showEmptyState();

  void hideEmptyState();

  void showMore();

  void hideNextButton();

  void showNextButton();

  void showGiftsAnimation();

  void hideGifts();

  void stopTimers();

  /**
   * Show the lifes UI.
   */
  void showLifes();

  /**
   * Hide the lifes UI.
   */
  void hideLifes();

  void showNoLife();

  void showRefill();

  /**
   * @see #showRefill()
   */
  void showNoLifeTutorial();

  void hideNoLifeTutorial();

  void resetGame();

  /**
   * HomePresenter passes true only while lives are below the maximum and positive time remains
   * until the next life.
   */
  void setLifeTimerVisibility(boolean visible);
}
