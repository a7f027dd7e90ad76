/*
 * Builds a CategoryPresenter on demand by taking one value from each of seven providers and
 * passing them, in order, to CategoryModule.providePresenter. Nothing is cached here, so every
 * get() call produces a new presenter. Whether the dependencies themselves are shared depends on
 * their providers. The static create method only wraps the constructor.
 */
package com.belberio.apps.quiztube.category;

import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.theme.ThemeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryPresenterFactory implements Factory<CategoryPresenter> {
  private final CategoryModule module;

  private final Provider<CategoryView> categoryViewProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<RemoteConfig> progressManagerProvider;

  private final Provider<CoinsRepository> coinsManagerProvider;

  private final Provider<ProfileManager> statsManagerProvider;

  private final Provider<AdManager> videoAdManagerProvider;

  /**
   * Supplies the AnalyticsEvents value, which is passed last to the module.
   */
  private final Provider<AnalyticsEvents> adManagerProvider;

  public CategoryPresenterFactory(
      CategoryModule module,
      Provider<CategoryView> categoryViewProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<RemoteConfig> progressManagerProvider,
      Provider<CoinsRepository> coinsManagerProvider,
      Provider<ProfileManager> statsManagerProvider,
      Provider<AdManager> videoAdManagerProvider,
      Provider<AnalyticsEvents> adManagerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null is stored and
    // fails only when get() uses it.
    assert module != null;
    this.module = module;
    assert categoryViewProvider != null;
    this.categoryViewProvider = categoryViewProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert progressManagerProvider != null;
    this.progressManagerProvider = progressManagerProvider;
    assert coinsManagerProvider != null;
    this.coinsManagerProvider = coinsManagerProvider;
    assert statsManagerProvider != null;
    this.statsManagerProvider = statsManagerProvider;
    assert videoAdManagerProvider != null;
    this.videoAdManagerProvider = videoAdManagerProvider;
    assert adManagerProvider != null;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public CategoryPresenter get() {
    return providePresenter();
  }

  /**
   * Providers are queried in parameter order on every call. A null presenter from the module
   * becomes an immediate NullPointerException carrying the message below.
   */
  public CategoryPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            categoryViewProvider.get(),
            themeManagerProvider.get(),
            progressManagerProvider.get(),
            coinsManagerProvider.get(),
            statsManagerProvider.get(),
            videoAdManagerProvider.get(),
            adManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same factory the constructor builds, typed as Factory so callers see only get().
   */
  public static Factory<CategoryPresenter> create(
      CategoryModule module,
      Provider<CategoryView> categoryViewProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<RemoteConfig> progressManagerProvider,
      Provider<CoinsRepository> coinsManagerProvider,
      Provider<ProfileManager> statsManagerProvider,
      Provider<AdManager> videoAdManagerProvider,
      Provider<AnalyticsEvents> adManagerProvider) {
    return new CategoryPresenterFactory(
        module,
        categoryViewProvider,
        themeManagerProvider,
        progressManagerProvider,
        coinsManagerProvider,
        statsManagerProvider,
        videoAdManagerProvider,
        adManagerProvider);
  }
}
