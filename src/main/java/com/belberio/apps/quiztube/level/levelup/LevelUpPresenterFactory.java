/*
 * Builds a new LevelUpPresenter on each get, by pulling the current value from every provider and
 * passing them to LevelUpModule.providePresenter. It caches nothing itself; LevelUpComponentImpl
 * wraps it in DoubleCheck, so only one presenter is made per component. A null result from the
 * module throws a NullPointerException carrying the given message.
 */
package com.belberio.apps.quiztube.level.levelup;

import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LevelUpPresenterFactory implements Factory<LevelUpPresenter> {
  private final LevelUpModule module;
  private final Provider<LevelUpView> viewProvider;
  private final Provider<ProfileSession> userProfileRepositoryProvider;
  private final Provider<LevelTracker> levelManagerProvider;
  private final Provider<RemoteConfig> bonusRulesProvider;

  public LevelUpPresenterFactory(
      LevelUpModule module,
      Provider<LevelUpView> viewProvider,
      Provider<ProfileSession> userProfileRepositoryProvider,
      Provider<LevelTracker> levelManagerProvider,
      Provider<RemoteConfig> bonusRulesProvider) {
    // These assert statements only check when Java assertions are enabled; otherwise null
    // arguments are stored and fail later, in get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert userProfileRepositoryProvider != null;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    assert levelManagerProvider != null;
    this.levelManagerProvider = levelManagerProvider;
    assert bonusRulesProvider != null;
    this.bonusRulesProvider = bonusRulesProvider;
  }

  @Override
  public LevelUpPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(
            viewProvider.get(),
            userProfileRepositoryProvider.get(),
            levelManagerProvider.get(),
            bonusRulesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by LevelUpComponentImpl, equivalent to calling the constructor.
   */
  public static Factory<LevelUpPresenter> create(
      LevelUpModule module,
      Provider<LevelUpView> viewProvider,
      Provider<ProfileSession> userProfileRepositoryProvider,
      Provider<LevelTracker> levelManagerProvider,
      Provider<RemoteConfig> bonusRulesProvider) {
    return new LevelUpPresenterFactory(
        module,
        viewProvider,
        userProfileRepositoryProvider,
        levelManagerProvider,
        bonusRulesProvider);
  }
}
