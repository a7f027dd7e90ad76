package com.belberio.apps.quiztube.draw.popup;

import b.a.c_2;
import b.a.e;

/**
 * Returns the view held by the module, which checked at construction that it is non-null.
 */
public final class DrawPopupViewFactory implements c_2<DrawPopupView> {
    private final DrawPopupModule module;

    public DrawPopupViewFactory(DrawPopupModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DrawPopupView get() {
        return createView();
    }

    public DrawPopupView createView() {
        return e.a(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c_2<DrawPopupView> create(DrawPopupModule module) {
        return new DrawPopupViewFactory(module);
    }
}
