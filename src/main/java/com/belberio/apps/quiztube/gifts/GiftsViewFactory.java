package com.belberio.apps.quiztube.gifts;

/**
 * Factory for GiftsView. Every get() returns the one view held by the module.
 */
public final class GiftsViewFactory implements b.a.c_2<GiftsView> {
  private final GiftsViewModule module;

  public GiftsViewFactory(GiftsViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override 
  public GiftsView get() {  
    return b.a.e.a(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.c_2<GiftsView> create(GiftsViewModule module) {  
    return new GiftsViewFactory(module);
  }
}
