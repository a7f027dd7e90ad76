/*
 * Supplies a ThemeManager by asking ThemeModule to build one from five dependencies, each taken
 * from its own Provider when get is called. The constructor only stores the module and the
 * providers, so nothing is built until get. create is a static shortcut for the constructor.
 */
package com.belberio.apps.quiztube.theme;

import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeManagerFactory implements Factory<ThemeManager> {
  private final ThemeModule module;

  private final Provider<ThemeStore> themeStoreProvider;

  private final Provider<LongStore> longStoreProvider;

  private final Provider<ValueStore> valueStoreProvider;

  private final Provider<ThemeService> themeServiceProvider;

  private final Provider<ProfileSession> sessionProvider;

  public ThemeManagerFactory(
      ThemeModule module,
      Provider<ThemeStore> themeStoreProvider,
      Provider<LongStore> longStoreProvider,
      Provider<ValueStore> valueStoreProvider,
      Provider<ThemeService> themeServiceProvider,
      Provider<ProfileSession> sessionProvider) {  
    // These checks run only when Java assertions are enabled. Otherwise a null argument is stored
    // as it is and fails later, in get.
    assert module != null;
    this.module = module;
    assert themeStoreProvider != null;
    this.themeStoreProvider = themeStoreProvider;
    assert longStoreProvider != null;
    this.longStoreProvider = longStoreProvider;
    assert valueStoreProvider != null;
    this.valueStoreProvider = valueStoreProvider;
    assert themeServiceProvider != null;
    this.themeServiceProvider = themeServiceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ThemeManager get() {  
    // A null result from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.providesThemeManager(
            themeStoreProvider.get(),
            longStoreProvider.get(),
            valueStoreProvider.get(),
            themeServiceProvider.get(),
            sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeManager> create(
      ThemeModule module,
      Provider<ThemeStore> themeStoreProvider,
      Provider<LongStore> longStoreProvider,
      Provider<ValueStore> valueStoreProvider,
      Provider<ThemeService> themeServiceProvider,
      Provider<ProfileSession> sessionProvider) {  
    return new ThemeManagerFactory(module, themeStoreProvider, longStoreProvider, valueStoreProvider, themeServiceProvider, sessionProvider);
  }
}
