/*
 * Reports whether the device has a connected network by asking the system connectivity service for
 * its active network. The class keeps no state and offers a single static check.
 */
package com.belberio.android.sdk.end.networkstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatus {

    /**
     * Check if network is available.
     *
     * @param context context
     * @return true if network is up.
     */
    public static boolean isNetworkAvailable(Context context) {
        SdkInitChecker.check(context);

        boolean result;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            result = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else {
            // A missing connectivity service counts as available, so false comes only from a
            // present service whose active network is absent or not connected.
            result = true;
        }
        return result;
    }
}
