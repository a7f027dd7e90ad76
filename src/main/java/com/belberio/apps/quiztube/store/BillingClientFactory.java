/*
 * Dagger factory that yields a BillingClient by asking StoreModule to build one from the QuizApp
 * the provider supplies.
 */
package com.belberio.apps.quiztube.store;

import com.belberio.android.sdk.inapp.billing.BillingClient;
import com.belberio.apps.quiztube.app.QuizApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingClientFactory implements Factory<BillingClient> {
  private final StoreModule module;

  private final Provider<QuizApp> quizAppProvider;

  public BillingClientFactory(StoreModule module, Provider<QuizApp> quizAppProvider) {
    assert module != null;
    this.module = module;
    assert quizAppProvider != null;
    this.quizAppProvider = quizAppProvider;
  }

  @Override
  public BillingClient get() {
    // Each call asks the provider for the app and calls the module again; a null from the module
    // throws NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.provideBillingClient(quizAppProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingClient> create(
      StoreModule module, Provider<QuizApp> quizAppProvider) {
    return new BillingClientFactory(module, quizAppProvider);
  }
}
