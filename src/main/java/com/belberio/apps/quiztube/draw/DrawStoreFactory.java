/*
 * Supplies the draw view held by a DrawModule. Each get() returns that module's fixed view and
 * rejects null.
 */
package com.belberio.apps.quiztube.draw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DrawStoreFactory implements Factory<DrawView> {
    private final DrawModule drawModule;

    public DrawStoreFactory(DrawModule drawModule) {
        // Only checked when JVM assertions are enabled.
        assert drawModule != null;
        this.drawModule = drawModule;
    }

    @Override
    public DrawView get() {
        return Preconditions.checkNotNull(
                drawModule.getDrawStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DrawView> create(DrawModule drawModule) {
        return new DrawStoreFactory(drawModule);
    }
}
