/*
 * Turns a fired schedule into a visible notification. showNotification first reports the display
 * to the app's LocalNotifScheduler, then picks the title and text by notification type and posts
 * the notification. postNotification attaches a tap intent that opens AuthenticationActivity and a
 * delete intent aimed at DismissLocalNotificationBroadcastReceiver. Both intents carry notifInfo
 * as an extra.
 */
package com.belberio.apps.quiztube.local_push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;

/**
 * Helper to create the notification to be displayed to the user locally.
 *
 */

public class NotificationPoster {

    /**
     * These type constants also serve as notification ids and pending-intent request codes, so a
     * later notification of the same type replaces the one on screen.
     */
    public static final int NOTIF_TYPE_FULL_LIFE = 4200;
    public static final int NOTIF_TYPE_DAILY_REWARDS = 4201;
    public static final int NOTIF_TYPE_PLAYLIST = 4202;

    /**
     * Creates and posts the Notification to the app feed section.
     *
     * @param context  can use {@code getApplicationContext()}
     */
    static void showNotification(Context context, String notifInfo, int notifType) {

        // Reporting comes before posting, so the full-life daily count and the display analytics
        // go up even if posting later fails. An unknown notifInfo throws here before anything is
        // shown.
        QuizApp.getAppComponent(context).getLocalNotifScheduler().onNotifDisplayed(notifInfo);

        switch (notifType) {
            case NOTIF_TYPE_FULL_LIFE:
                // The full-life and playlist types ignore the caller's notifInfo and use a fixed
                // string. Only daily rewards forward it, so D1, D3 and D7 each keep their own
                // label in the tap and dismiss extras.
                postNotification(context, R.string.local_notif_full_life_title, R.string.local_notif_full_life_content, NOTIF_TYPE_FULL_LIFE, "fullLifeNotif");
                break;
            case NOTIF_TYPE_DAILY_REWARDS:
                postNotification(context, R.string.local_notif_daily_reward_title, R.string.local_notif_daily_reward_content, NOTIF_TYPE_DAILY_REWARDS, notifInfo);
                break;
            case NOTIF_TYPE_PLAYLIST:
                postNotification(context, R.string.local_notif_playlist_title, R.string.local_notif_playlist_content, NOTIF_TYPE_PLAYLIST, "DailyD1InstallNotif");
                break;
            default:
                throw new IllegalArgumentException("Unknown notif type id " + notifType);
        }
    }

    private static void postNotification(Context context, int titleId, int contentId, int notifId, String notifInfo) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing AuthenticationActivity at the top of its
        // task, which then receives the extra through onNewIntent instead of a new instance being
        // created.
        Intent resultIntent = new Intent(context, AuthenticationActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("NotificationCreator.FROM_LOCAL_NOTIFICATION", notifInfo);

        // Each notification id is used as the request code with FLAG_UPDATE_CURRENT, so each
        // notification on screen keeps its own pending intent and notifInfo.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, notifId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The delete intent fires when the user clears the notification, and it carries the same
        // notifInfo extra as the tap intent.
        Intent dismissIntent = new Intent(context, DismissLocalNotificationBroadcastReceiver.class);
        dismissIntent.putExtra("NotificationCreator.FROM_LOCAL_NOTIFICATION", notifInfo);
        PendingIntent dismissPendingIntent =
                PendingIntent.getBroadcast(context, notifId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        // Auto cancel removes the notification from the shade once it is tapped.
        mBuilder.setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(Color.WHITE)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(context.getString(titleId))
                .setContentText(context.getString(contentId))
                .setDefaults(5)
                .setContentIntent(resultPendingIntent)
                .setDeleteIntent(dismissPendingIntent);

        Notification notification = mBuilder.build();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already on screen updates that notification rather than
        // adding a second one.
        mNotificationManager.notify(notifId, notification);
    }
}
