/*
 * Holds the screen's NoLifeView and turns the dependencies supplied by the component into a
 * NoLifePresenter, adding a private SharedPreferences file taken from the app.
 */
package com.belberio.apps.quiztube.no_life;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

class NoLifeModule {
  private final NoLifeView view;

  NoLifeModule(NoLifeView view) {
    Preconditions.checkNotNull(view);
    this.view = view;
  }

  /**
   * Runs each time the factory's get() runs; the component's cache limits that to once per
   * component.
   */
  NoLifePresenter providePresenter(
      CoinsRepository coins,
      LifeManager lives,
      LevelTracker level,
      ProfileSession question,
      RemoteConfig remote,
      SoundPlayer ads,
      FeatureDiscovery discovery,
      EventTracker events,
      QuizApp app,
      ThreadExecutor store) {
    // The preferences are opened by a fixed file name in MODE_PRIVATE, so they belong to this app
    // alone; the QuizApp serves only this purpose and is not passed on to the presenter.
    SharedPreferences preferences =
        app.getSharedPreferences("VideoAdManagerImpl.sharedprefname.PREFERENCE_NAME", Context.MODE_PRIVATE);
    return new NoLifePresenter(view, coins, lives, level, question, remote, ads, discovery, events, preferences, store);
  }
}
