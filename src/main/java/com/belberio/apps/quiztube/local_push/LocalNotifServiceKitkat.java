/*
 * Runs on devices below API 21 when a GcmNetworkManager one-off task fires. It turns the task tag
 * set by LocalNotifSchedulerImpl into the notifInfo string and notification type that
 * NotificationPoster expects. For the daily kinds the tag and the notifInfo differ; tag
 * dailyRewardNotif, for example, becomes dailyD1Notif, because the scheduler's callbacks switch on
 * notifInfo.
 */
package com.belberio.apps.quiztube.local_push;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

/**
 * Service called by the {@link GcmNetworkManager} before api level 21.
 *
 */

public class LocalNotifServiceKitkat extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {
        // Tags must match those given to scheduleKitkatTask and cancelNotif. An unknown tag
        // throws, so no result is returned for it.
        switch (taskParams.getTag()) {
            case "fullLifeNotif":
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "fullLifeNotif",
                        NotificationPoster.NOTIF_TYPE_FULL_LIFE);
                break;

            case "dailyRewardNotif":
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "dailyD1Notif",
                        NotificationPoster.NOTIF_TYPE_DAILY_REWARDS);
                break;

            case "dailyAfterInstallNotif":
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "DailyD1InstallNotif",
                        NotificationPoster.NOTIF_TYPE_PLAYLIST);
                break;

            // D3 and D7 use the daily reward type, so they post under the same notification id as
            // D1, and only their notifInfo tells them apart.
            case "dailyRewardNotif_D3":
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "DailyD3Notif",
                        NotificationPoster.NOTIF_TYPE_DAILY_REWARDS);
                break;

            case "dailyRewardNotif_D7":
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "DailyD7Notif",
                        NotificationPoster.NOTIF_TYPE_DAILY_REWARDS);
                break;

            default:
                throw new IllegalArgumentException("Unknown tag " + taskParams.getTag());
        }

        // Success tells GcmNetworkManager that the one-off task is done and needs no retry.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
