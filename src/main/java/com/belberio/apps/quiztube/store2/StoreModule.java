/*
 * Supplies a new in-memory LongStore each time provideStore is called.
 */
package com.belberio.apps.quiztube.store2;

import javax.inject.Singleton;

public class StoreModule {

    @Singleton
    LongStore provideStore() {
        return new LongStoreImpl();
    }
}
