/*
 * Drives the no-life screen. It shows lives, the countdown to the next life, coins, level and
 * profile on a NoLifeView, and lets the player pick store offers, either spending through
 * CoinsRepository or watching a reward video. Construction creates a VideoAdManager and subscribes
 * to it. start then gives that manager an activity and stores the theme and category that are
 * shown after a successful purchase or reward. attach fills the view and subscribes to the four
 * data sources, and detach removes those subscriptions.
 */
package com.belberio.apps.quiztube.no_life;

import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.store.StoreModels.LivesOffer;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.store.StoreModels.PlainOffer;
import com.belberio.apps.quiztube.ads2.AdListener;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.ads2.VideoAdManager;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.List;

class NoLifePresenter
    implements CoinsRepository.BalanceListener,
        CoinsRepository.TransactionCallback,
        LevelTracker.LevelListener,
        LifeManager.LifeListener,
        ProfileSession.ProfileListener,
        AdListener {

  private final NoLifeView view;
  private final CoinsRepository coins;
  private final LifeManager lives;
  private final LevelTracker level;
  private final ProfileSession question;
  private FeatureDiscovery featureDiscovery;
  /**
   * Created and owned by this presenter; its listener is added once in the constructor and is not
   * part of attach or detach.
   */
  private final AdManager rewardHandler;

  /**
   * Set by start and null until then; the success handlers show entries only when both are
   * non-null.
   */
  private ThemeEntry theme;
  private CategoryEntry category;

  NoLifePresenter(
      NoLifeView view,
      CoinsRepository coins,
      LifeManager lives,
      LevelTracker level,
      ProfileSession question,
      RemoteConfig remote,
      SoundPlayer ads,
      FeatureDiscovery discovery,
      EventTracker events,
      SharedPreferences preferences,
      ThreadExecutor store) {
    Preconditions.checkNotNull(view);
    Preconditions.checkNotNull(coins);
    Preconditions.checkNotNull(lives);
    Preconditions.checkNotNull(level);
    Preconditions.checkNotNull(question);
    Preconditions.checkNotNull(remote);
    Preconditions.checkNotNull(ads);
    Preconditions.checkNotNull(discovery);
    Preconditions.checkNotNull(events);
    Preconditions.checkNotNull(store);

    this.view = view;
    this.coins = coins;
    this.lives = lives;
    this.level = level;
    this.question = question;
    featureDiscovery = discovery;
    rewardHandler = new VideoAdManager(remote, ads, events, preferences, store);
    rewardHandler.addListener(this);
  }

  void start(
      android.support.v7.app.AppCompatActivity activity, ThemeEntry theme, CategoryEntry category) {
    // Gives the ad manager its activity and placement name; theme and category are kept for the
    // success callbacks.
    rewardHandler.init(activity, "LIFE-REWARD");
    this.theme = theme;
    this.category = category;
  }

  void attach() {
    ProfileInfo info = question.getProfile();
    // With no profile the screen only shows an error and subscribes to nothing, so no later change
    // will update it.
    if (info != null) {
      view.setLoading(false);
      view.setTimer(lives.getLifes(), lives.getMaxLifes(), false);
      view.setTitle(info.getPictureUrl());
      view.setProgress(level.getLevel(), level.getProgress());

      // The initial setTimer and setTime calls pass false for no animation, while the listener
      // callbacks pass true for later changes.
      lives.addListener(this);
      coins.addBalanceListener(this);
      level.addListener(this);
      question.addListener(this);

      updateStoreOffers();
      updateLifeTimer(lives.getLifes(), lives.getMaxLifes());
      view.setTime(coins.getBalance(), false);
    } else {
      view.showError();
    }
  }

  void detach() {
    this.coins.removeBalanceListener(this);
    this.level.removeListener(this);
    this.lives.removeListener(this);
    this.question.removeListener(this);
  }

  void onClose() {
    view.close();
  }

  void refreshLife() {
    updateLifeTimer(lives.getLifes(), lives.getMaxLifes());
  }

  void onOfferClicked(Offer offer) {
    // A null offer is only logged, and the loading state is left as it was.
    if (offer != null) {
      view.setLoading(true);

      // Lives offers are bought through coins.unlockItem with this presenter as the callback,
      // whose handlers clear loading. Plain offers play the reward video when one is ready, and
      // otherwise clear loading at once. Any other Offer subclass throws IllegalArgumentException.
      if (offer instanceof LivesOffer) {
        coins.unlockItem(offer.getSku(), this);
      } else if (offer instanceof PlainOffer) {
        if (rewardHandler.isEnabled() && rewardHandler.hasAvailableAd()) {
          rewardHandler.showAd();
        } else {
          view.setLoading(false);
        }
      } else {
        throw new IllegalArgumentException("unknown offer " + offer);
      }
    } else {
      Crashlytics.log("Offer is null when clicked on it in the store");
    }
  }

  @Override
  public void onLifesChanged(int lifes, int lifeMax) {
    updateLifeTimer(lifes, lifeMax);
    view.setTimer(lives.getLifes(), lives.getMaxLifes(), true);
  }

  @Override
  public void onComplete() {
    view.setLoading(false);
    featureDiscovery.markNoLifeShown();
    if (theme != null && category != null) {
      view.showEntries(theme, category);
    }
  }

  @Override
  public void onProgress(int remaining) {
    view.setLoading(false);
  }

  @Override
  public void onBalanceChanged(long balance) {
    view.setTime(balance, true);
  }

  @Override
  public void onLevelChanged(int level, float progress) {
    view.setProgress(level, progress);
  }

  @Override
  public void onProfileChanged(ProfileInfo info) {
    // The argument is replaced by a fresh getProfile() read, so a null profile from the session
    // shows the error view.
    info = question.getProfile();
    if (info != null) {
      view.setTitle(info.getPictureUrl());
    } else {
      view.showError();
    }
  }

  private void updateStoreOffers() {
    // The video offer goes in at index 0 so that it is listed first; this changes the list
    // returned by getStoreItems.
    List<Offer> items = coins.getStoreItems();
    if (rewardHandler.isEnabled() && rewardHandler.hasAvailableAd()) {
      items.add(0, rewardHandler.getStoreOffer());
    }
    view.showOffers(items);
  }

  private void updateLifeTimer(int lifes, int lifeMax) {
    // Example: 2 of 5 lives with 30000 remaining makes the timer visible and shows 30000. At 5 of
    // 5 the timer is hidden without calling getTimeUntilNextLife, and a time of 0 or less also
    // hides it.
    if (lifes < lifeMax) {
      long timeToRegainLife = lives.getTimeUntilNextLife();
      if (timeToRegainLife > 0L) {
        view.setTimerVisible(true);
        view.showTime(timeToRegainLife);
      } else {
        view.setTimerVisible(false);
      }
    } else {
      view.setTimerVisible(false);
    }
  }

  @Override
  public void onAdReady(String id, String name) {}

  @Override
  public void onAdCompleted(String id, String name) {
    // A finished video registers a coins listener, and loading is cleared in its callbacks.
    showRewardAd();
  }

  @Override
  public void onAdFailed(String id, String name) {
    view.setLoading(false);
    view.showRetry();
  }

  private void showRewardAd() {
    // FeatureDiscovery is marked before the outcome is known, so the no-life screen counts as
    // shown even if the reward fails.
    featureDiscovery.markNoLifeShown();
    // the coins repository reports whether the reward went through
    coins.addCoinsListener(
        new CoinsRepository.CoinsListener() {
          @Override
          public void onSuccess() {
            view.setLoading(false);
            if (theme != null && category != null) {
              view.showEntries(theme, category);
            } else {
              view.showEmpty();
            }
          }

          @Override
          public void onFailure() {
            // Loading is cleared here and the no-life view is shown.
            view.setLoading(false);
            view.showNoLife();
          }
        });
  }
}
