/*
 * Builds a CardLevelUpPresenter on each get call by pulling a view and a profile session from
 * their providers and passing both to the module; the component wraps this factory in a caching
 * provider.
 */
package com.belberio.apps.quiztube.star.card_level;

import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardLevelPresenterProvider implements Factory<CardLevelUpPresenter> {
  private final CardLevelModule module;

  private final Provider<CardLevelUpView> viewProvider;

  private final Provider<ProfileSession> progressProvider;

  public CardLevelPresenterProvider(
      CardLevelModule module,
      Provider<CardLevelUpView> viewProvider,
      Provider<ProfileSession> progressProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert progressProvider != null;
    this.progressProvider = progressProvider;
  }

  @Override
  public CardLevelUpPresenter get() {
    // The providers are read on every call, so each get makes a fresh presenter, and a null result
    // from the module becomes an exception with this message instead of a null return.
    return Preconditions.checkNotNull(
      module.createPresenter(viewProvider.get(), progressProvider.get()),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CardLevelUpPresenter> create(
      CardLevelModule module,
      Provider<CardLevelUpView> viewProvider,
      Provider<ProfileSession> progressProvider) {
    return new CardLevelPresenterProvider(module, viewProvider, progressProvider);
  }
}
