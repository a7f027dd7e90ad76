package com.belberio.apps.quiztube.home;

public final class HomeViewFactory implements b.a.c_2<HomeView2> {
  private final HomeModule module;

  public HomeViewFactory(HomeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HomeView2 get() {
    return provideView();
  }

  /**
   * Each call asks HomeModule.getView() again; this factory stores no view of its own.
   */
  public HomeView2 provideView() {
    return b.a.e.a(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.c_2<HomeView2> create(HomeModule module) {
    return new HomeViewFactory(module);
  }
}
