/*
 * Builds the profile objects as singletons: the Retrofit ProfileApi, the repository that wraps it,
 * and the NetworkProfileManager, which receives every collaborator as a dagger Lazy. The manager
 * takes the repository and the API among its providers, and the repository holds one API instance.
 */
package com.belberio.apps.quiztube.profile2;

import javax.inject.Singleton;

import retrofit2.Retrofit;

import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.install_referrer.InstallReferrerStorage;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;

import dagger.Lazy;

/**
 * This class is used to provide the profile {@link Singleton}s
 */

public class ProfileModule {

    /**
     * Provide the {@link ProfileManager}
     *
     * @return profile manager.
     */
    @Singleton
    ProfileManager provideProfileManager(
            Lazy<ProfileSession> sessionProvider,
            Lazy<Authenticator> facebookAccountProvider,
            Lazy<ProfileRepository> profileLoaderProvider,
            Lazy<LifeManager> lifeManagerProvider,
            Lazy<CoinManager> coinManagerProvider,
            Lazy<LevelTracker> levelManagerProvider,
            Lazy<LongStore> categoryStoreProvider,
            Lazy<ValueStore> starManagerProvider,
            Lazy<ThemeManager> themeManagerProvider,
            Lazy<GiftsStore> giftManagerProvider,
            Lazy<FeatureDiscovery> featureDiscoveryProvider,
            Lazy<ProfileApi> profileApiProvider,
            Lazy<GameStatsStore> gameManagerProvider,
            Lazy<LocalNotifScheduler> localPushProvider,
            Lazy<InstallReferrerStorage> installReferrerProvider
    ) {
        // The arguments are passed in the constructor's order (session, repository, Facebook
        // authenticator), not this method's order. The two swapped providers have different Lazy
        // types, so putting them in the wrong order fails to compile.
        return new NetworkProfileManager(
                sessionProvider,
                profileLoaderProvider,
                facebookAccountProvider,
                lifeManagerProvider,
                coinManagerProvider,
                levelManagerProvider,
                categoryStoreProvider,
                starManagerProvider,
                themeManagerProvider,
                giftManagerProvider,
                featureDiscoveryProvider,
                profileApiProvider,
                gameManagerProvider,
                localPushProvider,
                installReferrerProvider
        );
    }

    /**
     * Provide the {@link ProfileRepository} used to fetch
     * the profile.
     *
     * @return profile loader.
     */
    @Singleton
    ProfileRepository provideProfileLoader(ProfileApi profileApi) {
        // The loader keeps this one API instance for every fetch.
        return new ProfileApiLoader(profileApi);
    }

    @Singleton
    ProfileApi provideProfileApi(Retrofit retrofit) {
        // Retrofit generates the ProfileApi implementation from the interface's annotations, using
        // this Retrofit's base URL and converters.
        return retrofit.create(ProfileApi.class);
    }
}
