/*
 * Hands out the MainThreadChecker that AppModule.provideCommonHelper builds, so an injector can
 * ask for it through the Factory interface. The module is asked anew on each get call.
 */
package com.belberio.apps.quiztube.app;

import com.belberio.apps.quiztube.common.MainThreadChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCommonHelperFactory implements Factory<MainThreadChecker> {
  private final AppModule module;

  public AppModule_ProvideCommonHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainThreadChecker get() {
    // Preconditions.checkNotNull turns a null from the module into a NullPointerException carrying
    // this message, so the null never reaches an injection site.
    return Preconditions.checkNotNull(
        module.provideCommonHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainThreadChecker> create(AppModule module) {
    return new AppModule_ProvideCommonHelperFactory(module);
  }
}
