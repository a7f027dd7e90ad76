/*
 * Supplies HomeView2 from HomeModule.getView(). Each get() asks the module again, with no caching,
 * and a null view raises an error with the quoted message.
 */
package com.belberio.apps.quiztube.home;

public final class HomeViewFactory implements dagger.internal.Factory<HomeView2> {
  private final HomeModule module;

  public HomeViewFactory(HomeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HomeView2 get() {
    return provideView();
  }

  public HomeView2 provideView() {
    return dagger.internal.Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<HomeView2> create(HomeModule module) {
    return new HomeViewFactory(module);
  }
}
