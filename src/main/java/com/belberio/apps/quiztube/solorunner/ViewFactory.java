/*
 * Hands Dagger the SoloRunnerView stored in SoloRunnerModule, so every get() returns that same
 * view, and a null becomes a NullPointerException.
 */
package com.belberio.apps.quiztube.solorunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<SoloRunnerView> {
  private final SoloRunnerModule module;

  public ViewFactory(SoloRunnerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SoloRunnerView get() {
    return Preconditions.checkNotNull(
        module.view(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SoloRunnerView> create(SoloRunnerModule module) {
    return new ViewFactory(module);
  }
}
