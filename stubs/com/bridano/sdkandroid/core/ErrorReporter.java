// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The SDK's error server can't be had: each report goes to Android's log.
package com.bridano.sdkandroid.core;

import android.util.Log;

public class ErrorReporter {

    public enum ErrorLevel {
        VIEW, VIEWLANDING, ERROR
    }

    public enum ErrorCategory {
        Error
    }

    public static void report(ErrorLevel level, ErrorCategory category, String endpoint, String message,
            String detail, String session) {
        Log.w("BridaNo", level + " " + message + " " + detail);
    }
}
