// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
package com.bridano.sdkandroid.core;

public class EventContext {

    private static final EventContext INSTANCE = new EventContext();

    public static EventContext getInstance() {
        return INSTANCE;
    }
}
