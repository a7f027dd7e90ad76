package com.belberio.apps.quiztube.common.update;

import android.content.SharedPreferences;

/**
 * A value fetched from a server and kept for an interval: the time of the last successful fetch is
 * stored under the given key, and a check fetches again once the interval has passed.
 */
public abstract class TimedUpdateTask {

    protected final SharedPreferences preferences;

    private final String lastUpdateKey;

    private final long intervalMs;

    protected TimedUpdateTask(SharedPreferences preferences, String lastUpdateKey, long intervalMs) {
        this.preferences = preferences;
        this.lastUpdateKey = lastUpdateKey;
        this.intervalMs = intervalMs;
    }

    /**
     * True when no fetch has succeeded within the interval.
     */
    protected boolean isExpired() {
        long lastUpdate = preferences.getLong(lastUpdateKey, 0);
        return System.currentTimeMillis() - lastUpdate >= intervalMs;
    }

    /**
     * Fetches the value; may block. Returns true when it was fetched and stored.
     */
    protected abstract boolean refreshFromServer();

    /**
     * Fetches when forced or expired, and records the time of a successful fetch.
     */
    public void checkStatus(boolean force) {
        if (force || isExpired()) {
            if (refreshFromServer()) {
                preferences.edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
            }
        }
    }
}
