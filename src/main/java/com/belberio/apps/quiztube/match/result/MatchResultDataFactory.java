/*
 * Supplies the SoloMatchResultView that ResultModule.getView() returns, asking the module again on
 * each get() call instead of keeping the first result.
 */
package com.belberio.apps.quiztube.match.result;

import dagger.internal.Preconditions;

public final class MatchResultDataFactory implements dagger.internal.Factory<SoloMatchResultView> {
  private final ResultModule module;

  public MatchResultDataFactory(ResultModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SoloMatchResultView get() {
    // If the module returns null, Preconditions.checkNotNull throws a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SoloMatchResultView> create(ResultModule module) {
    return new MatchResultDataFactory(module);
  }
}
