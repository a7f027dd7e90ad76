/*
 * Receives the broadcast sent when a local notification is dismissed and hands the notification's
 * info string to the app's local notification scheduler.
 */
package com.belberio.apps.quiztube.local_push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belberio.apps.quiztube.app.QuizApp;

/**
 * Told when the player dismisses a local notification, which the scheduler tracks.
 */
public class DismissLocalNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String notifInfo = intent.getStringExtra("NotificationCreator.FROM_LOCAL_NOTIFICATION");
        // A broadcast without this extra is ignored, so the scheduler only hears of notifications
        // that carry their info.
        if (notifInfo != null) {
            QuizApp.getAppComponent(context).getLocalNotifScheduler().onNotifDismissed(notifInfo);
        }
    }
}
