/*
 * Keeps per-key float, int and long values in three maps and tells registered listeners about
 * changes. setValues compares each incoming value with the stored one and writes only what
 * differs; an int change is announced before a float change, while the long value is stored with
 * no notification. Listener registration and notification share the listener list's monitor.
 */
package com.belberio.apps.quiztube.star;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.belberio.apps.quiztube.util.Preconditions;

/**package*/ class ValueStoreImpl implements ValueStore {

    // object state
    private final List<ValueListener> listeners = new ArrayList<>();
    private final Map<String, Float> floatValues = new HashMap<>();
    private final Map<String, Integer> intValues = new HashMap<>();
    private final Map<String, Long> longValues = new HashMap<>();

    /*
     * Public API
     */

    @Override
    public float getFloat(String key) {
        Preconditions.checkNotNull(key);

        Float value = floatValues.get(key);
        // A missing key reads as 0.0f, so an absent key and a stored zero cannot be told apart.
        return value == null ? 0.0f : value;
    }

    @Override
    public int getInt(String key) {
        Preconditions.checkNotNull(key);

        Integer value = intValues.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void setValues(String key, float progress, int level, long experience) {
        Preconditions.checkNotNull(key);

        Integer currentLevel = intValues.get(key);
        // The null test comes first because comparing a null Integer with an int would unbox it
        // and throw; the first write for a key always notifies.
        if (currentLevel == null || currentLevel != level) {
            intValues.put(key, level);
            notifyIntChanged(key, level);
        }

        Long currentExperience = longValues.get(key);
        if (currentExperience == null || currentExperience != experience) {
            longValues.put(key, experience);
        }

        Float currentProgress = floatValues.get(key);
        if (currentProgress == null || currentProgress != progress) {
            floatValues.put(key, progress);
            notifyFloatChanged(key, progress);
        }
    }


    /*
     * Public methods
     */

    @Override
    public boolean addListener(ValueListener listener) {
        synchronized (listeners) {
            // Short-circuiting rejects null and duplicates before adding, so each listener is held
            // once and true comes back only for a newly added one.
            return (listener != null
                    && !listeners.contains(listener)
                    && listeners.add(listener));
        }
    }

    @Override
    public boolean removeListener(ValueListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    /*
     * Private methods
     */

    private void notifyFloatChanged(String key, float progress) {
        synchronized (listeners) {
            final int min = 0;
            final int max = listeners.size();
            for (int i = min; i < max; i++) {
                // Callbacks run synchronously on the caller's thread while the monitor is held.
                listeners.get(i).onFloatChanged(key, progress);
            }
        }
    }

    private void notifyIntChanged(String key, int level) {
        synchronized (listeners) {
            final int min = 0;
            final int max = listeners.size();
            for (int i = min; i < max; i++) {
                listeners.get(i).onIntChanged(key, level);
            }
        }
    }


}
