// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The ad server's tracking can't be had: each event goes to Android's log.
package com.bridano.sdkandroid.core;

import android.util.Log;

public class AdEventDispatcher {

    public static void dispatch(EventContext context, Campaign campaign, Campaign.AdEventType type, String value,
            AppSettings settings, String source) {
        Log.d("BridaNo", source + ": " + type + (value == null ? "" : " " + value) + " for " + campaign);
    }
}
