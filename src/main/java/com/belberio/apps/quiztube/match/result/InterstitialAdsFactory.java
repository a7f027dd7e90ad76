/*
 * Adapts ResultModule.provideInterstitialAds into a Dagger Factory. On each get it pulls a
 * QuizApp, an EventTracker, a GameStatsStore and a RemoteConfig from its four providers and passes
 * them to the module. The providers are fixed at construction, either directly or through create.
 */
package com.belberio.apps.quiztube.match.result;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.ads.InterstitialAds;
import com.belberio.apps.quiztube.event.EventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InterstitialAdsFactory implements Factory<InterstitialAds>
{
    private final ResultModule module;
    private final Provider<QuizApp> quizAppProvider;
    private final Provider<EventTracker> settingsProvider;
    private final Provider<GameStatsStore> gameConfigProvider;
    private final Provider<RemoteConfig> adsConfigProvider;

    public InterstitialAdsFactory(ResultModule module, Provider<QuizApp> quizAppProvider, Provider<EventTracker> settingsProvider, Provider<GameStatsStore> gameConfigProvider, Provider<RemoteConfig> adsConfigProvider)
    {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // as is and fails with a NullPointerException at the first get.
        assert module != null;
        this.module = module;
        assert quizAppProvider != null;
        this.quizAppProvider = quizAppProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert gameConfigProvider != null;
        this.gameConfigProvider = gameConfigProvider;
        assert adsConfigProvider != null;
        this.adsConfigProvider = adsConfigProvider;
    }

    @Override
    public InterstitialAds get()
    {
        return getInterstitialAds();
    }

    public InterstitialAds getInterstitialAds()
    {
        // Each call fetches fresh dependencies and builds a new instance; ResultComponentImpl
        // wraps this factory in DoubleCheck so the instance is built only once. A null from the
        // module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideInterstitialAds(quizAppProvider.get(), settingsProvider.get(), gameConfigProvider.get(), adsConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InterstitialAds> create(ResultModule module, Provider<QuizApp> quizAppProvider, Provider<EventTracker> settingsProvider, Provider<GameStatsStore> gameConfigProvider, Provider<RemoteConfig> adsConfigProvider)
    {
        return new InterstitialAdsFactory(module, quizAppProvider, settingsProvider, gameConfigProvider, adsConfigProvider);
    }
}
