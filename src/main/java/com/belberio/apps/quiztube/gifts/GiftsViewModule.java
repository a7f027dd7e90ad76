/*
 * Holds the screen's view and builds GiftPresenter from the component's dependencies, reordering
 * them to fit the presenter's constructor.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

public class GiftsViewModule {

  private final GiftsView view;

  public GiftsViewModule(GiftsView view) {
    Preconditions.checkNotNull(view);
    this.view = view;
  }

  GiftsView getView() {
    return view;
  }

  /**
   * The app parameter becomes the presenter's Context and moves from first to second place. The
   * view passed in comes from getView(), so it is the same instance held here.
   */
  GiftPresenter providePresenter(
      QuizApp app,
      GiftsView view,
      ProfileSession user,
      CoinsRepository coins,
      GiftsStore giftsStore,
      LifeManager lifesStore,
      LevelTracker levelStore,
      ProfileManager timer,
      SoundPlayer tracker) {
    return new GiftPresenter(
        view, app, user, coins, giftsStore, lifesStore, levelStore, timer, tracker);
  }
}
