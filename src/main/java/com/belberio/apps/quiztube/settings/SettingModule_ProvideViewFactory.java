/*
 * Supplies the SettingView held by a SettingModule as a Factory: it calls module.view() on each
 * get() and turns a null result into a NullPointerException, and the component caches it with
 * DoubleCheck.
 */
package com.belberio.apps.quiztube.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingModule_ProvideViewFactory implements Factory<SettingView> {
  private final SettingModule module;

  public SettingModule_ProvideViewFactory(SettingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingView get() {
    return Preconditions.checkNotNull(module.view(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingView> create(SettingModule module) {
    return new SettingModule_ProvideViewFactory(module);
  }
}
