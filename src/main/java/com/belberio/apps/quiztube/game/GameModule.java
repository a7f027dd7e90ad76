/*
 * Supplies singletons for the game feature: a stats store on its own SharedPreferences file, a
 * Retrofit-built GameApi, and the GameRepository, which is a NetworkGameManager. Generated factory
 * classes call these methods. The repository method takes a GameApi and a GameStatsStore among its
 * dependencies, which are the same types this module provides.
 */
package com.belberio.apps.quiztube.game;

import android.content.SharedPreferences;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Singleton;

import retrofit2.Retrofit;

public class GameModule {

    @Singleton
    GameStatsStore provideStatsStore(QuizApp app) {
        // Mode 0 is Context.MODE_PRIVATE; renaming the file would make previously saved stats
        // unreachable.
        SharedPreferences sharedPreferences = app.getSharedPreferences("sp_game_analyst", 0);

        return new GameStatsStore(sharedPreferences);
    }

    @Singleton
    GameRepository provideGameRepository(ProfileSession profileSession, CoinManager coinManager,
                                         LifeManager lifeManager, ThemeManager categoryInfoTracker,
                                         LevelTracker levelTracker, ValueStore valueStore,
                                         LongStore viewPagerSharedPreference, GiftsStore giftsStore, FeatureDiscovery featureDiscovery,
                                         ThreadExecutor mainThreadExecutor, GameApi gameApi, EventTracker eventTracker, GameStatsStore statsStore,
                                         NetworkStatus networkStatus){


        // The arguments follow NetworkGameManager's constructor order rather than this method's
        // parameter order; lifeManager and levelTracker come before the ThemeManager, which is
        // passed as categoryInfoTracker.
        return new NetworkGameManager(profileSession, coinManager,
                gameApi, lifeManager, levelTracker, categoryInfoTracker, valueStore, viewPagerSharedPreference,
                giftsStore, eventTracker, statsStore, networkStatus);
    }

    @Singleton
    GameApi provideGameApi(Retrofit retrofit){
        // Retrofit generates the implementation from the annotations on GameApi.
        return retrofit.create(GameApi.class);
    }

}
