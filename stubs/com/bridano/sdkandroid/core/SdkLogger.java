// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// Logs to Android's log.
package com.bridano.sdkandroid.core;

import android.util.Log;

public class SdkLogger {

    public enum LogPriority {
        LOG_INFO, LOG_ERROR
    }

    public static void log(int level, String tag, String message, LogPriority priority) {
        if (priority == LogPriority.LOG_ERROR) {
            Log.e(tag, message);
        } else {
            Log.i(tag, message);
        }
    }
}
