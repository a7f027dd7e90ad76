/*
 * Receives Firebase messages and, for the update-app and open-category types, shows a notification
 * whose tap sends a broadcast to PushReceiver carrying the needed values. The type comes from the
 * data map. A message without a notification part, without the data keys, or with another type
 * shows nothing.
 */
package com.belberio.apps.quiztube.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.belberio.apps.quiztube.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Firebase push service
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message != null) {
            String messageType = getMessageType(message);
            if (messageType != null) {
                // A switch on a String compares with equals, so the type must match exactly, case
                // included.
                switch (messageType) {
                    case "update-app":
                        showUpdateAppNotification(message);
                        break;
                    case "open-category":
                        showOpenCategoryNotification(message);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    // METHODS -------------------------------------------------------------------------------------

    private void showOpenCategoryNotification(RemoteMessage message) {
        // Title and body come from the notification part, while the ids come from the data map.
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            Map<String, String> data = message.getData();
            // containsKey does not reject an empty value, so empty ids pass through to the
            // receiver.
            if (data != null && data.containsKey("theme-id") && data.containsKey("category-id")) {
                String themeId = data.get("theme-id");
                String categoryId = data.get("category-id");

                // create notification
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, PushReceiver.createOpenCategoryIntent(getApplicationContext(), themeId, categoryId), PendingIntent.FLAG_UPDATE_CURRENT);

                // Request code 0 with FLAG_UPDATE_CURRENT means a new open-category notification
                // replaces the extras of an earlier matching PendingIntent instead of creating a
                // second one. Update-app intents use a different action, so they stay separate.
                showNotification(pendingIntent, notification.getTitle(), notification.getBody());
            }
        }
    }

    private void showUpdateAppNotification(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            Map<String, String> data = message.getData();
            if (data != null && data.containsKey("version")) {
                String version = data.get("version");

                // create notification
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, PushReceiver.createUpdateAppIntent(getApplicationContext(), version), PendingIntent.FLAG_UPDATE_CURRENT);

                // Same request code and flag as above, so a newer version value replaces the
                // extras of an earlier update-app intent.
                showNotification(pendingIntent, notification.getTitle(), notification.getBody());
            }
        }
    }

    // UTILS ---------------------------------------------------------------------------------------

    private String getMessageType(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // A missing data map or type key gives null, which onMessageReceived ignores.
        if (data != null && data.containsKey("type")) {
            return data.get("type");
        }
        return null;
    }

    private void showNotification(PendingIntent pendingIntent, String title, String body) {
        // setAutoCancel makes the notification disappear once tapped.
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses this one fixed id, so each new push replaces whatever
        // notification this service showed before.
        notificationManager.notify(115487, notification);
    }
}
