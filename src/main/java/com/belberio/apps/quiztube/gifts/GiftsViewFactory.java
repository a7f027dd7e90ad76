/*
 * Hands out the GiftsView held by a GiftsViewModule and turns a null view into a
 * NullPointerException; DaggerGiftsComponent caches its result.
 */
package com.belberio.apps.quiztube.gifts;

public final class GiftsViewFactory implements dagger.internal.Factory<GiftsView> {
  private final GiftsViewModule module;

  public GiftsViewFactory(GiftsViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override 
  public GiftsView get() {  
    return dagger.internal.Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<GiftsView> create(GiftsViewModule module) {  
    return new GiftsViewFactory(module);
  }
}
