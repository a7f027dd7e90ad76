// Stand-in for the maker's End SDK event sender (its server can't be had): each event goes to
// Android's log.
package com.belberio.android.sdk.end.events;

import android.util.Log;

public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String category, String action, String label, String value, String properties) {
        Log.d("EndEvents", category + "/" + action + " label=" + label + " value=" + value
                + " properties=" + properties);
    }
}
