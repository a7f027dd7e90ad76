/*
 * In-memory level tracker that starts at level 1 with no xp and no requirement. update replaces
 * all three values from a LevelProgress and then calls every registered listener with the new
 * level and the capped progress. The listener list is guarded by its own lock; listeners are
 * called while that lock is held.
 */
package com.belberio.apps.quiztube.level;

import com.belberio.apps.quiztube.profile2.LevelProgress;

import java.util.ArrayList;
import java.util.List;

class DefaultLevelTracker implements LevelTracker {
    /**
     * Defaults returned before the first update.
     */
    private int level = 1;
    private int xp = 0;
    private int xpRequired = 0;
    private final List<LevelListener> listeners = new ArrayList<>();

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public float getProgress() {
        // Capped at 1 so xp past the requirement still shows a full bar. For example, 150 of 100
        // gives 1, and 30 of 100 gives 0.3. Before the first update nothing is required: 0.
        return xpRequired == 0 ? 0f : Math.min((float) xp / (float) xpRequired, 1f);
    }

    @Override
    public int getXpRequired() {
        return xpRequired;
    }

    @Override
    public int getXp() {
        return xp;
    }

    @Override
    public void update(LevelProgress levelProgress) {
        level = levelProgress.getLevel();
        xp = levelProgress.getXp();
        xpRequired = levelProgress.getXpRequired();
        notifyListeners();
    }

    @Override
    public boolean addListener(LevelListener listener) {
        synchronized (listeners) {
            // Rejects null and anything already registered by equals, returning false for both.
            if (listener != null && !listeners.contains(listener)) {
                return listeners.add(listener);
            }
            return false;
        }
    }

    @Override
    public boolean removeListener(LevelListener listener) {
        synchronized (listeners) {
            // Returns false when the listener was not registered.
            return listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        synchronized (listeners) {
            // Iterating a copy lets a listener add or remove listeners during its callback; the
            // lock is reentrant, so that works on the same thread.
            final List<LevelListener> snapshot = new ArrayList<>(listeners);
            final int size = snapshot.size();
            for (int i = 0; i < size; i++) {
                // Progress is recomputed for each listener but depends only on fields set before
                // notification, so every listener sees the same value.
                snapshot.get(i).onLevelChanged(level, getProgress());
            }
        }
    }
}
