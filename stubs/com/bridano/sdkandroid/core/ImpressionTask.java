// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The ad server's impression call can't be had: the impression is logged.
package com.bridano.sdkandroid.core;

import android.util.Log;

public class ImpressionTask {

    public ImpressionTask(SdkManager manager, String serverConfig, Campaign campaign, SdkManager listener,
            int retries, int delay) {
        Log.d("BridaNo", "impression of " + campaign);
    }
}
