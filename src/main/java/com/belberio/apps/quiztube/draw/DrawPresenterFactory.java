/*
 * Builds a DrawPresenter by pulling one value from each of nine providers and passing them, in
 * constructor order, to DrawModule.providePresenter. It holds providers rather than values, so
 * nothing is fetched until get() runs. Each get() fetches fresh values and builds a new presenter;
 * any caching is left to whatever wraps this factory, such as the DoubleCheck in
 * DaggerDrawComponent. A null from the module is turned into a NullPointerException carrying the
 * message below.
 */
package com.belberio.apps.quiztube.draw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import javax.inject.Provider;

public final class DrawPresenterFactory implements Factory<DrawPresenter> {
    /**
     * The module and providers are stored as given; they are only used when get() is called.
     */
    private final DrawModule drawModule;

    private final Provider<AdManager> videoAdManagerProvider;

    private final Provider<DrawView> drawStoreProvider;

    private final Provider<ProfileSession> ratingProvider;

    private final Provider<CoinsRepository> coinsProvider;

    private final Provider<ThemeStore> themeHelperProvider;

    private final Provider<ThemeManager> themeManagerProvider;

    private final Provider<SoundPlayer> imageProvider;

    private final Provider<FeatureDiscovery> featureDiscoveryProvider;

    private final Provider<AnalyticsEvents> analyticsProvider;

    public DrawPresenterFactory(
            DrawModule drawModule,
            Provider<AdManager> videoAdManagerProvider,
            Provider<DrawView> drawStoreProvider,
            Provider<ProfileSession> ratingProvider,
            Provider<CoinsRepository> coinsProvider,
            Provider<ThemeStore> themeHelperProvider,
            Provider<ThemeManager> themeManagerProvider,
            Provider<SoundPlayer> imageProvider,
            Provider<FeatureDiscovery> featureDiscoveryProvider,
            Provider<AnalyticsEvents> analyticsProvider) {
        // These asserts only run with JVM assertions enabled. Without them, a null provider is
        // stored and fails with NullPointerException on the first get().
        assert drawModule != null;
        this.drawModule = drawModule;
        assert videoAdManagerProvider != null;
        this.videoAdManagerProvider = videoAdManagerProvider;
        assert drawStoreProvider != null;
        this.drawStoreProvider = drawStoreProvider;
        assert ratingProvider != null;
        this.ratingProvider = ratingProvider;
        assert coinsProvider != null;
        this.coinsProvider = coinsProvider;
        assert themeHelperProvider != null;
        this.themeHelperProvider = themeHelperProvider;
        assert themeManagerProvider != null;
        this.themeManagerProvider = themeManagerProvider;
        assert imageProvider != null;
        this.imageProvider = imageProvider;
        assert featureDiscoveryProvider != null;
        this.featureDiscoveryProvider = featureDiscoveryProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DrawPresenter get() {
        // Providers are queried in argument order. Here the ad manager provider goes first, so a
        // new VideoAdManager and its preferences lookup come before the view and the app component
        // getters.
        return Preconditions.checkNotNull(
                drawModule.providePresenter(
                        videoAdManagerProvider.get(),
                        drawStoreProvider.get(),
                        ratingProvider.get(),
                        coinsProvider.get(),
                        themeHelperProvider.get(),
                        themeManagerProvider.get(),
                        imageProvider.get(),
                        featureDiscoveryProvider.get(),
                        analyticsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the new factory typed as Factory, so the component can wrap it in DoubleCheck; it is
     * otherwise the same as calling the constructor.
     */
    public static Factory<DrawPresenter> create(
            DrawModule drawModule,
            Provider<AdManager> videoAdManagerProvider,
            Provider<DrawView> drawStoreProvider,
            Provider<ProfileSession> ratingProvider,
            Provider<CoinsRepository> coinsProvider,
            Provider<ThemeStore> themeHelperProvider,
            Provider<ThemeManager> themeManagerProvider,
            Provider<SoundPlayer> imageProvider,
            Provider<FeatureDiscovery> featureDiscoveryProvider,
            Provider<AnalyticsEvents> analyticsProvider) {
        return new DrawPresenterFactory(
                drawModule,
                videoAdManagerProvider,
                drawStoreProvider,
                ratingProvider,
                coinsProvider,
                themeHelperProvider,
                themeManagerProvider,
                imageProvider,
                featureDiscoveryProvider,
                analyticsProvider);
    }
}
