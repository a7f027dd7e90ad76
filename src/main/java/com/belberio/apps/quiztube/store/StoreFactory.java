/*
 * Dagger factory for the store. Each get() pulls one instance from each of six providers and
 * passes them to StoreModule.provideStoreBilling, which builds the StoreBilling. The providers are
 * stored at construction and read only in get(), so what they supply is decided when get() runs,
 * not when the factory is made. create() is a static shortcut to the constructor.
 */
package com.belberio.apps.quiztube.store;

import com.belberio.android.sdk.inapp.billing.BillingClient;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreFactory implements Factory<StoreBilling> {
  private final StoreModule module;

  private final Provider<CoinManager> coinsManagerProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<EventTracker> configManagerProvider;

  private final Provider<BillingClient> billingClientProvider;

  private final Provider<ProfileSession> userManagerProvider;

  private final Provider<ProfileManager> livesManagerProvider;

  public StoreFactory(
      StoreModule module,
      Provider<CoinManager> coinsManagerProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<EventTracker> configManagerProvider,
      Provider<BillingClient> billingClientProvider,
      Provider<ProfileSession> userManagerProvider,
      Provider<ProfileManager> livesManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider
    // surfaces only later, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert coinsManagerProvider != null;
    this.coinsManagerProvider = coinsManagerProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert configManagerProvider != null;
    this.configManagerProvider = configManagerProvider;
    assert billingClientProvider != null;
    this.billingClientProvider = billingClientProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert livesManagerProvider != null;
    this.livesManagerProvider = livesManagerProvider;
  }

  @Override
  public StoreBilling get() {
    // Providers are asked in parameter order, coin manager first and profile manager last, and
    // every get() calls them and the module again, so any caching is up to the providers and the
    // module. A null from the module throws NullPointerException with the message below rather
    // than being returned.
    return Preconditions.checkNotNull(
        module.provideStoreBilling(
            coinsManagerProvider.get(),
            themeManagerProvider.get(),
            configManagerProvider.get(),
            billingClientProvider.get(),
            userManagerProvider.get(),
            livesManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StoreBilling> create(
      StoreModule module,
      Provider<CoinManager> coinsManagerProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<EventTracker> configManagerProvider,
      Provider<BillingClient> billingClientProvider,
      Provider<ProfileSession> userManagerProvider,
      Provider<ProfileManager> livesManagerProvider) {
    return new StoreFactory(
        module,
        coinsManagerProvider,
        themeManagerProvider,
        configManagerProvider,
        billingClientProvider,
        userManagerProvider,
        livesManagerProvider);
  }
}
