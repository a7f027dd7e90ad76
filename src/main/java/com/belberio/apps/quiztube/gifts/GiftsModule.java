/*
 * Provides the gift API, built from Retrofit, and the gift store, implemented by GiftRepository
 * over the API and the session, coin, life and theme managers.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Singleton;

import retrofit2.Retrofit;

public class GiftsModule {

  @Singleton
  GiftsApi provideGiftsApi(Retrofit retrofit) {
    // Retrofit builds the implementation from the annotations declared on GiftsApi.
    return retrofit.create(GiftsApi.class);
  }

  @Singleton
  GiftsStore provideGiftsStore(
      GiftsApi giftsApi,
      ProfileSession userManager,
      CoinManager coinManager,
      LifeManager lifeManager,
      ThemeManager themeManager,
      RemoteConfig remoteConfig) {
    return new GiftRepository(
        giftsApi, userManager, coinManager, lifeManager, themeManager);
  }
}
