/*
 * Holds the draw screen's view and builds the two objects the presenter graph needs. One is a
 * video ad manager backed by its own private shared preferences; the other is the presenter, made
 * from nine collaborators. The generated factories call these methods on every get().
 */
package com.belberio.apps.quiztube.draw;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.ads2.VideoAdManager;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

class DrawModule {
    private final DrawView drawStore;

    DrawModule(DrawView view) {
        Preconditions.checkNotNull(view);
        // The view is final and set once, so every provider asking this module for it receives the
        // same object.
        drawStore = view;
    }

    DrawView getDrawStore() {
        return drawStore;
    }

    AdManager provideVideoAdManager(QuizApp quizApp,
                                    RemoteConfig revenueConfig,
                                    SoundPlayer soundPlayer,
                                    EventTracker profileStore,
                                    ThreadExecutor threadExecutor) {
        // The fixed name and MODE_PRIVATE together select one preferences file. Every manager
        // built here therefore reads and writes the same stored values.
        final String preferenceName = "VideoAdManagerImpl.sharedprefname.PREFERENCE_NAME";
        final int preferenceMode = Context.MODE_PRIVATE;
        SharedPreferences preferences = quizApp.getSharedPreferences(preferenceName, preferenceMode);
        return new VideoAdManager(revenueConfig, soundPlayer, profileStore, preferences, threadExecutor);
    }

    DrawPresenter providePresenter(AdManager manager, DrawView view,
                                   ProfileSession repo, CoinsRepository balance, ThemeStore themeStore,
                                   ThemeManager theme, SoundPlayer soundManager, FeatureDiscovery discovery, AnalyticsEvents analytics) {
        // Arguments pass straight through in constructor order. DrawPresenterFactory.get()
        // supplies them in this same order, so reordering parameters here means changing that call
        // too.
        return new DrawPresenter(manager, view, repo, balance, themeStore, theme, soundManager, discovery, analytics);
    }
}
