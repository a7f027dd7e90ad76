/*
 * Builds HomePresenter instances for injection. It keeps the HomeModule and one
 * javax.inject.Provider per presenter argument. Each get() calls module.provideHomePresenter with
 * the view resolved at once and the other eleven providers wrapped as lazy values. A null result
 * from the module raises an error carrying the quoted message instead of being returned. create is
 * a static alternative to the constructor.
 */
package com.belberio.apps.quiztube.home;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Provider;

public final class HomePresenterFactory implements dagger.internal.Factory<HomePresenter> {
  private final HomeModule module;

  /**
   * The only provider resolved immediately, on each get(); the presenter receives the view itself
   * rather than a wrapper.
   */
  private final Provider<HomeView2> viewProvider;

  /**
   * The eleven providers from here down are never called directly in this class; each is wrapped
   * by DoubleCheck.lazy when a presenter is built.
   */
  private final Provider<ProfileSession> questionRepositoryProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<CoinsRepository> coinsManagerProvider;

  private final Provider<GiftsStore> giftsManagerProvider;

  private final Provider<LevelTracker> levelManagerProvider;

  private final Provider<LifeManager> lifeManagerProvider;

  private final Provider<ProfileManager> gameManagerProvider;

  private final Provider<SoundPlayer> playerStateProvider;

  private final Provider<FeatureDiscovery> featureDiscoveryProvider;

  private final Provider<ThreadExecutor> uiSchedulerProvider;

  private final Provider<AnalyticsEvents> statsRepositoryProvider;

  public HomePresenterFactory(
      HomeModule module,
      Provider<HomeView2> viewProvider,
      Provider<ProfileSession> questionRepositoryProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<CoinsRepository> coinsManagerProvider,
      Provider<GiftsStore> giftsManagerProvider,
      Provider<LevelTracker> levelManagerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<ProfileManager> gameManagerProvider,
      Provider<SoundPlayer> playerStateProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ThreadExecutor> uiSchedulerProvider,
      Provider<AnalyticsEvents> statsRepositoryProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument is stored
    // and fails only later, when providePresenter uses it.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert questionRepositoryProvider != null;
    this.questionRepositoryProvider = questionRepositoryProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert coinsManagerProvider != null;
    this.coinsManagerProvider = coinsManagerProvider;
    assert giftsManagerProvider != null;
    this.giftsManagerProvider = giftsManagerProvider;
    assert levelManagerProvider != null;
    this.levelManagerProvider = levelManagerProvider;
    assert lifeManagerProvider != null;
    this.lifeManagerProvider = lifeManagerProvider;
    assert gameManagerProvider != null;
    this.gameManagerProvider = gameManagerProvider;
    assert playerStateProvider != null;
    this.playerStateProvider = playerStateProvider;
    assert featureDiscoveryProvider != null;
    this.featureDiscoveryProvider = featureDiscoveryProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert statsRepositoryProvider != null;
    this.statsRepositoryProvider = statsRepositoryProvider;
  }

  @Override
  public HomePresenter get() {
    // Nothing is cached here: every get() runs providePresenter and calls the module again, so
    // whether presenters are shared depends on provideHomePresenter.
    return providePresenter();
  }

  /**
   * Only the view is resolved here through get(). Every other provider goes through DoubleCheck.lazy, and
   * HomePresenter calls get() on the result each time it uses that dependency. The argument order
   * must follow provideHomePresenter's parameters.
   */
  public HomePresenter providePresenter() {
    // New DoubleCheck.lazy wrappers are made on each call, so each presenter gets its own Lazy
    // objects; each wrapper calls its Provider at most once and then keeps the value.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideHomePresenter(
            viewProvider.get(),
            dagger.internal.DoubleCheck.lazy(questionRepositoryProvider),
            dagger.internal.DoubleCheck.lazy(themeManagerProvider),
            dagger.internal.DoubleCheck.lazy(coinsManagerProvider),
            dagger.internal.DoubleCheck.lazy(giftsManagerProvider),
            dagger.internal.DoubleCheck.lazy(levelManagerProvider),
            dagger.internal.DoubleCheck.lazy(lifeManagerProvider),
            dagger.internal.DoubleCheck.lazy(gameManagerProvider),
            dagger.internal.DoubleCheck.lazy(playerStateProvider),
            dagger.internal.DoubleCheck.lazy(featureDiscoveryProvider),
            dagger.internal.DoubleCheck.lazy(uiSchedulerProvider),
            dagger.internal.DoubleCheck.lazy(statsRepositoryProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor. It returns the factory typed as dagger.internal.Factory<HomePresenter>.
   */
  public static dagger.internal.Factory<HomePresenter> create(
      HomeModule module,
      Provider<HomeView2> viewProvider,
      Provider<ProfileSession> questionRepositoryProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<CoinsRepository> coinsManagerProvider,
      Provider<GiftsStore> giftsManagerProvider,
      Provider<LevelTracker> levelManagerProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<ProfileManager> gameManagerProvider,
      Provider<SoundPlayer> playerStateProvider,
      Provider<FeatureDiscovery> featureDiscoveryProvider,
      Provider<ThreadExecutor> uiSchedulerProvider,
      Provider<AnalyticsEvents> statsRepositoryProvider) {
    // Gives the same result as the constructor, including its assertion checks.
    return new HomePresenterFactory(
        module,
        viewProvider,
        questionRepositoryProvider,
        themeManagerProvider,
        coinsManagerProvider,
        giftsManagerProvider,
        levelManagerProvider,
        lifeManagerProvider,
        gameManagerProvider,
        playerStateProvider,
        featureDiscoveryProvider,
        uiSchedulerProvider,
        statsRepositoryProvider);
  }
}
