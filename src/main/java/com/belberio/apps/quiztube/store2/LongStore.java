/*
 * A string-keyed store of long values that tells registered ValueListener objects when a value
 * changes.
 */
package com.belberio.apps.quiztube.store2;

public interface LongStore {

    long get(String key);

    void put(String key, long value);

    boolean addListener(ValueListener listener);

    boolean removeListener(ValueListener listener);

    interface ValueListener {

        void onValueChanged(String key, long value);
        
    }
}
