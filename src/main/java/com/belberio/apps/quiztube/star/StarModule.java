package com.belberio.apps.quiztube.star;

import javax.inject.Singleton;

/**
 * Module that provides the {@link ValueStore} instance.
 *
 */
public class StarModule {

    /**
     * One shared store, so every injectee sees the same values and listeners.
     */
    @Singleton
    ValueStore provideValueStore() {
        return new ValueStoreImpl();
    }
}
