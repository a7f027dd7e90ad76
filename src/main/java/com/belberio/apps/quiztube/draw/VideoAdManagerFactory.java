/*
 * Builds an AdManager by pulling one value from each of five providers and passing them to
 * DrawModule.provideVideoAdManager in that order. It caches nothing, so every get() creates a new
 * manager with its own preferences lookup. In DaggerDrawComponent its only consumer is the
 * presenter factory, which the DoubleCheck there runs once. A null result from the module becomes
 * a NullPointerException with the message below.
 */
package com.belberio.apps.quiztube.draw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Provider;

public final class VideoAdManagerFactory implements Factory<AdManager> {
    private final DrawModule drawModule;

    private final Provider<QuizApp> quizAppProvider;

    private final Provider<RemoteConfig> drawPrefsProvider;

    private final Provider<SoundPlayer> imageProvider;

    private final Provider<EventTracker> themeProvider;

    private final Provider<ThreadExecutor> cacheProvider;

    public VideoAdManagerFactory(
            DrawModule drawModule,
            Provider<QuizApp> quizAppProvider,
            Provider<RemoteConfig> drawPrefsProvider,
            Provider<SoundPlayer> imageProvider,
            Provider<EventTracker> themeProvider,
            Provider<ThreadExecutor> cacheProvider) {
        // These asserts only run with JVM assertions enabled. Without them, a null provider is
        // stored and fails on the first get().
        assert drawModule != null;
        this.drawModule = drawModule;
        assert quizAppProvider != null;
        this.quizAppProvider = quizAppProvider;
        assert drawPrefsProvider != null;
        this.drawPrefsProvider = drawPrefsProvider;
        assert imageProvider != null;
        this.imageProvider = imageProvider;
        assert themeProvider != null;
        this.themeProvider = themeProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public AdManager get() {
        // Providers are queried in argument order, so the app, remote config, sound, event tracker
        // and thread executor getters run in that sequence on each call.
        return Preconditions.checkNotNull(
                drawModule.provideVideoAdManager(
                        quizAppProvider.get(),
                        drawPrefsProvider.get(),
                        imageProvider.get(),
                        themeProvider.get(),
                        cacheProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as the constructor, but the result is typed as Factory so the component can store or
     * wrap it as a Provider.
     */
    public static Factory<AdManager> create(
            DrawModule drawModule,
            Provider<QuizApp> quizAppProvider,
            Provider<RemoteConfig> drawPrefsProvider,
            Provider<SoundPlayer> imageProvider,
            Provider<EventTracker> themeProvider,
            Provider<ThreadExecutor> cacheProvider) {
        return new VideoAdManagerFactory(
                drawModule, quizAppProvider, drawPrefsProvider, imageProvider, themeProvider, cacheProvider);
    }
}
