/*
 * Dagger factory for LeaderboardPresenter. get() pulls one value from each of its ten providers
 * and passes them in a fixed order to module.provideLeaderboardManager. Providers are only stored
 * at construction and resolved on every get(), so each presenter gets whatever the providers
 * return at that moment. A null presenter is turned into a NullPointerException with a message,
 * and the static create method is the same as calling the constructor.
 */
package com.belberio.apps.quiztube.leaderboard;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeStore;

import javax.inject.Provider;

public final class LeaderboardModuleProvideManagerFactory
  implements dagger.internal.Factory<LeaderboardPresenter> {
  private final LeaderboardModule2 module;
  /**
   * One provider per argument of provideLeaderboardManager, listed in that method's parameter
   * order.
   */
  private final Provider<QuizApp> quizAppProvider;

  private final Provider<LeaderboardRepository2> leaderboardProvider;

  private final Provider<CategoryEntry> categoryProvider;

  private final Provider<ProfileSession> profileSessionProvider;

  private final Provider<Authenticator> authenticatorProvider;

  private final Provider<ThemeStore> themeStoreProvider;

  /**
   * Supplies the LeaderboardRepository passed as the networkLeaderboardManager argument, which is
   * a different type from the LeaderboardRepository2 above.
   */
  private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;

  private final Provider<LongStore> longStoreProvider;

  private final Provider<AnalyticsEvents> analyticsProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  public LeaderboardModuleProvideManagerFactory(
      LeaderboardModule2 module,
      Provider<QuizApp> quizAppProvider,
      Provider<LeaderboardRepository2> leaderboardProvider,
      Provider<CategoryEntry> categoryProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<Authenticator> authenticatorProvider,
      Provider<ThemeStore> themeStoreProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider,
      Provider<LongStore> longStoreProvider,
      Provider<AnalyticsEvents> analyticsProvider,
      Provider<ProfileManager> profileManagerProvider) {
    // Each assert checks for null only when assertions are enabled; with them off a null provider
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert quizAppProvider != null;
    this.quizAppProvider = quizAppProvider;
    assert leaderboardProvider != null;
    this.leaderboardProvider = leaderboardProvider;
    assert categoryProvider != null;
    this.categoryProvider = categoryProvider;
    assert profileSessionProvider != null;
    this.profileSessionProvider = profileSessionProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert themeStoreProvider != null;
    this.themeStoreProvider = themeStoreProvider;
    assert leaderboardRepositoryProvider != null;
    this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
    assert longStoreProvider != null;
    this.longStoreProvider = longStoreProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public LeaderboardPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in this order, and a
    // provider that throws stops the build before the module runs. Every get() call creates a new
    // sharer and presenter.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideLeaderboardManager(
          quizAppProvider.get(),
          leaderboardProvider.get(),
          categoryProvider.get(),
          profileSessionProvider.get(),
          authenticatorProvider.get(),
          themeStoreProvider.get(),
          leaderboardRepositoryProvider.get(),
          longStoreProvider.get(),
          analyticsProvider.get(),
          profileManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor, taking the same arguments in the same order.
   */
  public static dagger.internal.Factory<LeaderboardPresenter> create(
      LeaderboardModule2 module,
      Provider<QuizApp> quizAppProvider,
      Provider<LeaderboardRepository2> leaderboardProvider,
      Provider<CategoryEntry> categoryProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<Authenticator> authenticatorProvider,
      Provider<ThemeStore> themeStoreProvider,
      Provider<LeaderboardRepository> leaderboardRepositoryProvider,
      Provider<LongStore> longStoreProvider,
      Provider<AnalyticsEvents> analyticsProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new LeaderboardModuleProvideManagerFactory(
        module,
        quizAppProvider,
        leaderboardProvider,
        categoryProvider,
        profileSessionProvider,
        authenticatorProvider,
        themeStoreProvider,
        leaderboardRepositoryProvider,
        longStoreProvider,
        analyticsProvider,
        profileManagerProvider);
  }
}
