// Stand-in for Firebase Cloud Messaging (not served by any registry): topic subscriptions are
// kept by the messaging server, which can't be had here, so they complete at once and are logged.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribe " + topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Log.d("FirebaseMessaging", "unsubscribe " + topic);
        return Tasks.forResult(null);
    }
}
