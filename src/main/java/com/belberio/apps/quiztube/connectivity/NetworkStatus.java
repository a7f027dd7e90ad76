package com.belberio.apps.quiztube.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belberio.apps.quiztube.util.Preconditions;

/**
 * An utility class used to get network information
 */
public class NetworkStatus {
    /**
     * Kept as given; ConnectivityModule passes the application context.
     */
    private final Context appContext;

    /**
     * Create a network status tracker (usually provided by {@link ConnectivityModule})
     * @param context a context, cannot be null
     */
    public NetworkStatus(Context context) {
        // Fails at construction instead of on the first network query.
        Preconditions.checkNotNull(context);
        appContext = context;
    }

    /**
     * Helper that simply check if wifi is connected (used {@link ConnectivityManager#getActiveNetworkInfo()}
     * @return {@code true} if the device is connected to a wifi access point
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when no network is active.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network counts, so wifi that is available but not active returns false.
        return (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * @return {@code true} if a network is active
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Return the type of network used
     * @return the type and subtype of the active network, or "no-network" if there is none
     */
    public NetworkType getNetworkType() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Maps the missing network to a type whose toString() is "no-network-".
        if (activeNetworkInfo == null) {
            return new NetworkType("no-network", null);
        }

        // NetworkType lowercases both names, e.g. "WIFI" with an empty subtype gives "wifi-".
        return new NetworkType(activeNetworkInfo.getTypeName(), activeNetworkInfo.getSubtypeName());
    }
}
