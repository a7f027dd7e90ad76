/*
 * Keeps long values in memory in a HashMap and reports each change to every registered listener.
 * put notifies only when the stored value actually changes, and listener registration and
 * notification share one lock on the listener list.
 */
package com.belberio.apps.quiztube.store2;

import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LongStoreImpl implements LongStore {

    private final List<ValueListener> listeners = new ArrayList<>();
    private final Map<String, Long> values = new HashMap<>();

    @Override
    public long get(String key) {
        Preconditions.checkNotNull(key);

        Long value = values.get(key);
        // A key with no value reads as -1, the same as a stored -1.
        return value != null ? value : -1;
    }

    @Override
    public void put(String key, long value) {
        Preconditions.checkNotNull(key);

        Long oldValue = values.get(key);
        // The Long is unboxed here, so values are compared, not references: putting 5 twice stores
        // and notifies once, and a later put of 6 notifies again.
        if (oldValue == null || oldValue != value) {
            values.put(key, value);
            notifyListeners(key, value);
        }
    }

    @Override
    public boolean addListener(ValueListener listener) {
        synchronized (listeners) {
            // Null and an already registered listener are refused with false, so one listener is
            // never called twice for a single change.
            return listener != null &&
                    !listeners.contains(listener) &&
                    listeners.add(listener);
        }
    }

    @Override
    public boolean removeListener(ValueListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    private void notifyListeners(String key, long value) {
        synchronized (listeners) {
            // Iterating over a copy lets a listener add or remove listeners from inside its
            // callback without changing the list being looped over.
            final List<ValueListener> snapshot = new ArrayList<>(listeners);
            final int size = snapshot.size();
            for (int i = 0; i < size; ++i) {
                snapshot.get(i).onValueChanged(key, value);
            }
        }
    }
}
