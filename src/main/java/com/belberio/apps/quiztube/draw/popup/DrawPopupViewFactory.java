/*
 * Supplies the DrawPopupView held by the module and throws NullPointerException if the module
 * returns null. The component caches the result through DoubleCheck.
 */
package com.belberio.apps.quiztube.draw.popup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DrawPopupViewFactory implements Factory<DrawPopupView> {
    private final DrawPopupModule module;

    public DrawPopupViewFactory(DrawPopupModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DrawPopupView get() {
        // Returns whatever the module holds; no new view is created here.
        return createView();
    }

    public DrawPopupView createView() {
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DrawPopupView> create(DrawPopupModule module) {
        return new DrawPopupViewFactory(module);
    }
}
