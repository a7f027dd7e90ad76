/*
 * Keeps a home screen view in step with profile, level, coin, gift, life and theme state. start
 * reads each current value from its dependencies, pushes it to the view and registers this
 * presenter as a listener on six sources; the listener callbacks then repeat the same view updates
 * as values change. stop stops the view timers and removes those listeners. Every dependency is a
 * dagger.Lazy resolved through get() where it is used. The started flag links tryShowLifeDialog
 * with restart and resetStarted, so its last branch can fire only once between resets.
 */
package com.belberio.apps.quiztube.home;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.Collections;
import java.util.List;

class HomePresenter
    implements CoinsRepository.BalanceListener,
        GiftsStore.GiftRewardListener,
        LevelTracker.LevelListener,
        LifeManager.LifeListener,
        ProfileSession.ProfileListener,
        ThemeManager.ThemeListener {

  private final HomeView2 view;

  /**
   * dagger.Lazy computes its value on the first get() and returns that same instance afterwards,
   * so the repeated get() calls below each reach one object per field.
   */
  private final dagger.Lazy<ProfileSession> questionRepository;
  private final dagger.Lazy<ThemeManager> themeManager;
  private final dagger.Lazy<CoinsRepository> coinsManager;
  private final dagger.Lazy<GiftsStore> giftsManager;
  private final dagger.Lazy<LevelTracker> levelManager;
  private final dagger.Lazy<LifeManager> lifeManager;
  private final dagger.Lazy<ProfileManager> gameManager;
  private final dagger.Lazy<SoundPlayer> playerState;
  private final dagger.Lazy<FeatureDiscovery> featureDiscovery;
  private final dagger.Lazy<ThreadExecutor> uiScheduler;
  private final dagger.Lazy<AnalyticsEvents> statsRepository;

  /**
   * False after construction, restart and resetStarted; tryShowLifeDialog sets it to true on every
   * call.
   */
  private boolean started;

  HomePresenter(
      HomeView2 view,
      dagger.Lazy<ProfileSession> questionRepository,
      dagger.Lazy<ThemeManager> themeManager,
      dagger.Lazy<CoinsRepository> coinsManager,
      dagger.Lazy<GiftsStore> giftsManager,
      dagger.Lazy<LevelTracker> levelManager,
      dagger.Lazy<LifeManager> lifeManager,
      dagger.Lazy<ProfileManager> gameManager,
      dagger.Lazy<SoundPlayer> playerState,
      dagger.Lazy<FeatureDiscovery> featureDiscovery,
      dagger.Lazy<ThreadExecutor> uiScheduler,
      dagger.Lazy<AnalyticsEvents> statsRepository) {
    Preconditions.checkNotNull(view);
    Preconditions.checkNotNull(questionRepository);
    Preconditions.checkNotNull(themeManager);

    Preconditions.checkNotNull(coinsManager);
    Preconditions.checkNotNull(giftsManager);
    Preconditions.checkNotNull(levelManager);
    Preconditions.checkNotNull(lifeManager);
    Preconditions.checkNotNull(gameManager);
    Preconditions.checkNotNull(playerState);
    Preconditions.checkNotNull(featureDiscovery);
    Preconditions.checkNotNull(uiScheduler);
    Preconditions.checkNotNull(statsRepository);

    this.view = view;

    this.questionRepository = questionRepository;
    this.themeManager = themeManager;
    this.coinsManager = coinsManager;
    this.giftsManager = giftsManager;
    this.levelManager = levelManager;
    this.lifeManager = lifeManager;
    this.gameManager = gameManager;
    this.playerState = playerState;
    this.featureDiscovery = featureDiscovery;
    this.uiScheduler = uiScheduler;
    this.statsRepository = statsRepository;
  }

  /**
   * Null and empty lists are treated alike: an empty list is shown with loading on. start applies
   * the same rule, so the two places must change together.
   */
  @Override
  public void onThemesChanged(List<Theme> themes) {
    // Update page content.
    if (themes == null || themes.isEmpty()) {
      view.showThemes(Collections.<Theme>emptyList());
      view.setLoading(true);
    } else {
      view.showThemes(themes);
      view.setLoading(false);
    }
  }

  @Override
  public void onStarsChanged(int stars, int total) {
    view.setCoins(stars, total);
  }

  /**
   * The long named timeInMs is passed to setLifeTimer without animation, the same call start makes
   * with getBalance().
   */
  @Override
  public void onBalanceChanged(long timeInMs) {
    view.setLifeTimer(timeInMs, false);
  }

  @Override
  public void onLevelChanged(int level, float progress) {
    view.setLevelProgress(level, progress);
  }

  /**
   * Only progress 0 shows the lives; any other value, negative included, hides them. Unlike start,
   * this callback does not check whether the home discovery step was shown.
   */
  @Override
  public void onRewardProgress(int progress) {
    // Show lifes while there is no progress.
    if (progress == 0) {
      view.showLifes();
    } else {
      view.hideLifes();
    }
  }

  /**
   * Visibility depends only on whether gift is null, while start decides it from isLoading.
   */
  @Override
  public void onRewardChanged(int themeCount, Gift gift) {
    // Show gifts only when one is available.
    if (gift == null) {
      view.setGiftsVisible(false);
    } else {
      view.setGiftsVisible(true);
    }
  }

  /**
   * Passes true for animateRefill, unlike start and tryShowLifeDialog; refreshAfterMin then serves
   * as the maximum in updateLifeTimer.
   */
  @Override
  public void onLifesChanged(int lifes, int refreshAfterMin) {
    view.setLifes(lifes, refreshAfterMin, true);
    updateLifeTimer(lifes, refreshAfterMin);
  }

  /**
   * The profile argument is not read; the current profile is fetched again, and null leads to the
   * completed message.
   */
  @Override
  public void onProfileChanged(ProfileInfo profile) {
    ProfileInfo currentProfile = questionRepository.get().getProfile();

    if (currentProfile == null) {
      // Game completed, display message.
      view.showCompleted();
    } else {
      // Update picture in header.
      String pictureUrl = currentProfile.getPictureUrl();
      view.setTitle(pictureUrl);
    }
  }

  void start() {
    // Check for profile availability, if none, show complete message.
    ProfileInfo profile = questionRepository.get().getProfile();

    // With no profile, start shows the completed message and returns without registering any
    // listener or starting music.
    if (profile == null) {
      // Game completed, display message.
      view.showCompleted();
    } else {
      // Show profile information.
      view.setTitle(profile.getPictureUrl());

      // Listen to profile changes.
      questionRepository.get().addListener(this);

      // Level.
      levelManager.get().addListener(this);
      view.setLevelProgress(levelManager.get().getLevel(), levelManager.get().getProgress());

      // Coins
      coinsManager.get().addBalanceListener(this);
      view.setLifeTimer(coinsManager.get().getBalance(), false);

      // Gifts.
      giftsManager.get().addRewardListener(this);
      // Lives are shown when gift progress is 0 or the home discovery step is not yet shown; for
      // example, progress 3 with that step not shown still shows them.
      if ((giftsManager.get().getProgress() == 0 || !featureDiscovery.get().isHomeShown())) {
        view.showLifes();
      } else {
        view.hideLifes();
      }

      if (giftsManager.get().isLoading()) {
        view.setGiftsVisible(false);
      } else {
        view.setGiftsVisible(true);
      }

      // Stars.
      int stars = themeManager.get().getStars();
      int total = themeManager.get().getMaxCategories();
      view.setCoins(stars, total);

      // Lifes.
      lifeManager.get().addListener(this);
      int lifes = lifeManager.get().getLifes();
      // getMaxLifes fills the refreshAfterMin slot, and setLifes gets false so the first display
      // is not animated.
      int refreshAfterMin = lifeManager.get().getMaxLifes();
      view.setLifes(lifes, refreshAfterMin, false);
      updateLifeTimer(lifes, refreshAfterMin);

      // Listen to theme updates.
      themeManager.get().addListener(this);

      // Check for content availability.
      List<Theme> themes = themeManager.get().getThemes();
      if (themes == null || themes.isEmpty()) {
        // Not available, update when we have something.
        view.showThemes(Collections.<Theme>emptyList());
        view.setLoading(true);
      } else {
        // We have themes, display them.
        view.showThemes(themes);
        view.setLoading(false);
      }

      playerState.get().startMusic();
    }
  }

  /**
   * Removes all six listeners without checking whether start registered them.
   */
  void stop() {
    view.stopTimers();

    lifeManager.get().removeListener(this);
    themeManager.get().removeListener(this);

    levelManager.get().removeListener(this);

    coinsManager.get().removeBalanceListener(this);

    giftsManager.get().removeRewardListener(this);
    questionRepository.get().removeListener(this);
  }

  void onThemeSelected(Theme theme) {
    // The onboarding selection event is logged only before the home step is marked shown; the
    // theme is shown in either case.
    if (!featureDiscovery.get().isHomeShown()) {
      statsRepository.get().onboardingThemeSelection();
    }
    view.showTheme(theme);
  }

  void showLoading() {
    view.showEmptyState();
  }

  void hideLoading() {
    view.hideLoadingState();
  }

  /**
   * The empty state appears at once. With refreshPage, view.hideNoLifeTutorial() runs about 1000 ms later
   * through the ThreadExecutor.
   */
  void scheduleRefresh(final boolean refreshPage) {
    view.showEmptyState();

    if (refreshPage) {
      uiScheduler.get().postDelayed(new Runnable() {
        @Override
        public void run() {
          view.hideNoLifeTutorial();
        }
      }, 1000l);
    }
  }

  /**
   * The gifts button is disabled only when gifts are not loading; while they are loading, it keeps
   * its current state.
   */
  void resetProgress() {
    view.hideEmptyState();

    statsRepository.get().onboardingFinishTutorial();
    featureDiscovery.get().markAllShown();

    // Disable the gifts button when gifts are not loading.
    if (!giftsManager.get().isLoading()) {
      view.setGiftsEnabled(false);
    }
  }

  void restart() {
    // resetProgress runs first, then resetGame, and then started is cleared so the next
    // tryShowLifeDialog may disable the gifts button again.
    resetProgress();

    view.resetGame();

    // We haven't started yet.
    started = false;
  }

  void updateStatus() {
    // Three cases in priority order: with no free category slots the gifts are hidden; otherwise
    // stars at or above getMaxCategories, such as 5 of 5, show the next button; otherwise, such as
    // 3 of 5, the gifts animation plays.
    if (!themeManager.get().hasFreeCategorySlots()) {
      view.hideGifts();
    } else if (themeManager.get().getStars() >= themeManager
        .get()
        .getMaxCategories()) {
      view.showNextButton();
    } else {
      view.showGiftsAnimation();
    }
  }

  void updateDisplay() {
    // Progress above 0 shows more; 0 or a negative value hides the next button.
    if (giftsManager.get().getProgress() > 0) {
      view.showMore();
    } else {
      view.hideNextButton();
    }
  }

  void hideNext() {
    view.setGiftsEnabled(true);
  }

  void navigateToNext() {
    gameManager.get().refreshProfile(true);
  }

  /**
   * Shows the next pending discovery step, if any.
   *
   * @return TRUE if something was shown.
   */
  boolean tryShowLifeDialog() {
    // At most one step is handled, checked in this order: home step not shown, end-home step not
    // shown, pending onboarding, then the first call since started was cleared. Example: with both
    // steps shown, nothing pending, started false and gifts not loading, the call disables the
    // gifts button and returns true; an identical second call returns false.
    boolean toHandle = false;

    if (!featureDiscovery.get().isHomeShown()) {
      view.showNoLife();
      toHandle = true;
    } else if (!featureDiscovery.get().isEndHomeShown()) {
      view.showRefill();
      toHandle = true;
    }

    if (!toHandle && featureDiscovery.get().shouldShowPendingOnboarding()) {
      // This branch also refreshes the lives and the life timer, with the refill animation off.
      view.showNoLifeTutorial();

      // Update UI.
      int lifes = lifeManager.get().getLifes();
      int maxLifes = lifeManager.get().getMaxLifes();
      view.setLifes(lifes, maxLifes, false);
      updateLifeTimer(lifes, maxLifes);

      // Request handled.
      toHandle = true;
    }

    if (!toHandle && !started && !giftsManager.get().isLoading()) {
      // Only on the first call: disable the gifts button.
      view.setGiftsEnabled(false);
      toHandle = true;
    }

    // Set on every call, whichever branch ran, so the gifts branch cannot repeat until restart or
    // resetStarted.
    started = true;

    return toHandle;
  }

  void resetStarted() {
    started = false;
  }

  /**
   * The timer shows only when lifes is below maxLifes and the remaining time is positive. Example:
   * 2 of 5 with 30000 ms left shows a 30000 ms timer; 2 of 5 with 0 ms hides it, and at 5 of 5 it
   * is hidden without reading the remaining time.
   */
  private void updateLifeTimer(final int lifes, final int maxLifes) {
    // Setup if we don't have the max refresh available.
    if (lifes < maxLifes) {
      final long timeUntilNextLife = lifeManager.get().getTimeUntilNextLife();
      if (timeUntilNextLife > 0) {
        // Show timer until life can be refreshed.
        view.setLifeTimerVisibility(true);
        view.showLifeTimer(timeUntilNextLife);
      } else {
        view.setLifeTimerVisibility(false);
      }
    } else {
      view.setLifeTimerVisibility(false);
    }
  }
}
