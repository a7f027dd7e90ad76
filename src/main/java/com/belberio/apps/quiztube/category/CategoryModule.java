/*
 * Supplies the category screen's view, video ad manager and presenter, keeping the view it was
 * built with. The presenter's result listener calls init on the same AdManager passed to the
 * presenter. So when a result is shown, that ad manager is prepared and then the presenter
 * registers as its listener.
 */
package com.belberio.apps.quiztube.category;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.ads2.VideoAdManager;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

class CategoryModule {

    private final CategoryView view;

    CategoryModule(CategoryView view) {
        Preconditions.checkNotNull(view);

        this.view = view;
    }

    /**
     * Returns the view given to the constructor, never a new one.
     */
    CategoryView provideCategoryView() {
        return view;
    }

    /**
     * Arguments reach VideoAdManager by position, whatever their parameter names. The app is used
     * only to open a private preferences file under the fixed name, which is handed to the ad
     * manager.
     */
    AdManager provideVideoAdManager(QuizApp app, RemoteConfig progressManager, SoundPlayer userManager, EventTracker sharedPrefs, ThreadExecutor analytics) {
        SharedPreferences preferences = app.getSharedPreferences("VideoAdManagerImpl.sharedprefname.PREFERENCE_NAME", Context.MODE_PRIVATE);

        return new VideoAdManager(progressManager, userManager, sharedPrefs, preferences, analytics);
    }

    CategoryPresenter providePresenter(CategoryView view,
                                       ThemeManager themeManager,
                                       RemoteConfig progressManager,
                                       CoinsRepository coinsManager,
                                       ProfileManager statsManager,
                                       AdManager videoAdManager,
                                       AnalyticsEvents analytics) {
        // Fires from CategoryPresenter.showResult, so the ad manager is initialised with the
        // activity showing the result and a fixed placement name.
        CategoryPresenter.ResultListener adListener = new CategoryPresenter.ResultListener() {
            @Override
            public void onResultShown(android.support.v7.app.AppCompatActivity activity, String callSign) {
                videoAdManager.init(activity, "TRY_CATEGORY_FOR_FREE");
            }
        };

        return new CategoryPresenter(view, themeManager, progressManager, coinsManager, statsManager, videoAdManager, adListener, analytics);
    }
}
