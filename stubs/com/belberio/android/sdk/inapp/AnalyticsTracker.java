// Stand-in for the maker's purchase tracker (not served by any registry; its server can't be
// had): it validates each purchase it is asked to track against the maker's server, which here
// refuses every one, so every listener hears of a failed tracking.
package com.belberio.android.sdk.inapp;

import android.os.Handler;
import android.os.Looper;

import com.belberio.android.sdk.inapp.billing.Purchase;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsTracker {

    public interface AnalyticsListener {
        void onPurchaseTracked(Purchase purchase, boolean restored);

        void onPurchaseTrackingFailed(Purchase purchase, boolean restored);
    }

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void addListener(AnalyticsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The user data would go with each tracked purchase to the maker's server. */
    public void setUserData(JsonObject data) {
    }

    public void trackPurchase(final Purchase purchase, String developerPayload, String tag, final boolean isNew) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AnalyticsListener listener : listeners) {
                    listener.onPurchaseTrackingFailed(purchase, isNew);
                }
            }
        });
    }
}
