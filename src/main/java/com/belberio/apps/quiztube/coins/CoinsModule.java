/*
 * Provides the coin services. CoinsApi is created from Retrofit, CoinManager is built as a
 * NetworkCoinManager, and CoinsRepository returns that same CoinManager object, so both types can
 * share one instance.
 */
package com.belberio.apps.quiztube.coins;

import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Singleton;

import retrofit2.Retrofit;

public class CoinsModule {

    @Singleton
    CoinsApi provideCoinsApi(Retrofit retrofit) {
        return retrofit.create(CoinsApi.class);
    }

    @Singleton
    CoinsRepository provideCoinsRepository(CoinManager service) {
        return service;
    }

    @Singleton
    CoinManager provideCoinsService(CoinsApi api, ProfileSession profileSession,
                                    RemoteConfig settings, LifeManager life, ThemeManager theme,
                                    LongStore levelProvider, ValueStore starsStore, ThreadExecutor gameStats) {
        // The constructor takes the theme last, after the level and star stores, so its argument
        // order differs from this method's parameter order.
        return new NetworkCoinManager(api, profileSession, settings, life, levelProvider, starsStore, theme);
    }
}
