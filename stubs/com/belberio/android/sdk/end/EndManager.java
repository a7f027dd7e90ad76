// Stand-in for the maker's End SDK entry class (its analytics and push server can't be had): it
// keeps what init is given and a user id that is made once per install.
package com.belberio.android.sdk.end;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public class EndManager {

    private static final EndManager INSTANCE = new EndManager();

    private SharedPreferences preferences;

    public static EndManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean debug, String senderId, String appName,
            String key1, String key2, String key3, String key4, Set<String> topics, List<String> extras) {
        preferences = context.getApplicationContext().getSharedPreferences("end_sdk", Context.MODE_PRIVATE);
        if (preferences.getString("user_id", null) == null) {
            preferences.edit().putString("user_id", UUID.randomUUID().toString()).apply();
        }
    }

    public synchronized boolean isInitialized() {
        return preferences != null;
    }

    /** The install's user id, or null before init. */
    public synchronized String getUserId() {
        return preferences == null ? null : preferences.getString("user_id", null);
    }
}
