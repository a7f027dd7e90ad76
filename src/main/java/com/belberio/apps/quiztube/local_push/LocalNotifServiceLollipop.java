/*
 * Runs on API 21 and above when a JobScheduler job scheduled by LocalNotifSchedulerImpl fires. It
 * maps the job id back to a notifInfo string and notification type, then posts the notification
 * through NotificationPoster. Ids 42 to 46 must match those used in scheduleJobTask and
 * cancelNotif.
 */
package com.belberio.apps.quiztube.local_push;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Service called by the framework from api level 21.
 *
 */
public class LocalNotifServiceLollipop extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // The cases follow notification kind, not numeric order: 44 is the D1 daily reward push
        // and 43 the after-install one.
        switch (params.getJobId()) {
            case 42:
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "fullLifeNotif",
                        NotificationPoster.NOTIF_TYPE_FULL_LIFE);
                break;

            case 44:
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "dailyD1Notif",
                        NotificationPoster.NOTIF_TYPE_DAILY_REWARDS);
                break;

            case 43:
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "DailyD1InstallNotif",
                        NotificationPoster.NOTIF_TYPE_PLAYLIST);
                break;

            case 45:
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "DailyD3Notif",
                        NotificationPoster.NOTIF_TYPE_DAILY_REWARDS);
                break;

            case 46:
                NotificationPoster.showNotification(
                        getApplicationContext(),
                        "DailyD7Notif",
                        NotificationPoster.NOTIF_TYPE_DAILY_REWARDS);
                break;
            default:
                // An unknown id throws from onStartJob, so no notification is posted for it.
                throw new IllegalArgumentException("Unknown tag " + params.getJobId());
        }
        // Returning false marks the job as finished here, since posting the notification completes
        // synchronously within this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job stopped early.
        return false;
    }
}
