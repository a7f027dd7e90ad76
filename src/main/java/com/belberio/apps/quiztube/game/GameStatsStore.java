/*
 * Persists one int in SharedPreferences under a fixed key. setLocalKey writes it asynchronously
 * with apply(), and getLocalKey reads it back, returning 0 when nothing was stored.
 */
package com.belberio.apps.quiztube.game;

import android.content.SharedPreferences;

import com.belberio.apps.quiztube.util.Preconditions;

public class GameStatsStore {

    private SharedPreferences preferences;

    GameStatsStore(SharedPreferences preferences) {
        Preconditions.checkNotNull(preferences);

        this.preferences = preferences;
    }

    public void setLocalKey(int key) {
        this.preferences.edit().putInt("local_game_analyst.keys.key_1", key).apply();
    }

    public int getLocalKey() {
        return this.preferences.getInt("local_game_analyst.keys.key_1", 0);
    }

}
