/*
 * Turns app events into delayed local notification jobs. Each schedule method asks its strategy
 * object whether a push may go out, computes a delay to a target time, then hands it to
 * JobScheduler on API 21 and above or to GcmNetworkManager below that. Each notification kind has
 * a fixed job id and a matching GCM tag, and the two service classes map these back to a
 * notification. Display, click and dismiss callbacks route by notifInfo string to the same
 * strategies, which log analytics and keep the full-life daily count.
 */
package com.belberio.apps.quiztube.local_push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * See the interface.
 */
public class LocalNotifSchedulerImpl implements LocalNotifScheduler {
    private Context context;
    /**
     * The only strategy with persisted state: it counts full-life pushes per calendar day in
     * shared preferences and refuses once the cap is hit.
     */
    private FullLifeNotifStrategy fullLifeStrategy;
    private DailyRewardNotifStrategy dailyRewardStrategy;
    private DailyD1InstallNotifStrategy dailyInstallStrategy;
    private DailyD3NotifStrategy dailyD3Strategy;
    private DailyD7NotifStrategy dailyD7Strategy;

    /**
     * Reused by every computeTimezoneDelay call rather than created each time; each call
     * overwrites its whole time.
     */
    private Calendar timezoneCalendar;
    /**
     * Set to the absolute wall-clock time of the most recently scheduled daily push; the full-life
     * path does not update it.
     */
    private Calendar nextPushTime;


    /**
     * FullLifeNotifStrategy loads its saved daily count from shared preferences inside its
     * constructor, so building the scheduler reads storage.
     */
    LocalNotifSchedulerImpl(Context context, ProfileSession profile, AnalyticsEvents analytics) {
        Preconditions.checkNotNull(profile);
        Preconditions.checkNotNull(analytics);

        this.context = context;
        this.nextPushTime = Calendar.getInstance();
        this.timezoneCalendar = Calendar.getInstance();

        fullLifeStrategy = new FullLifeNotifStrategy(context, analytics);
        dailyRewardStrategy = new DailyRewardNotifStrategy(analytics);
        dailyInstallStrategy = new DailyD1InstallNotifStrategy(profile, analytics);
        dailyD3Strategy = new DailyD3NotifStrategy(analytics);
        dailyD7Strategy = new DailyD7NotifStrategy(analytics);
    }

    @Override
    public void scheduleFullLifeNotif(long timeBeforeFullLifeMillis) {
        // Zero or a negative wait means nothing is left to wait for, so any pending full-life push
        // is cancelled and nothing new is scheduled.
        if (timeBeforeFullLifeMillis <= 0) {
            cancelNotif(42, "fullLifeNotif");
        } else if (fullLifeStrategy.canSendPush()) {
            // With matching off, the delay is the given time minus the few milliseconds spent
            // inside computeDelayMillis.
            long delay = computeDelayMillis(timeBeforeFullLifeMillis, false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJobTask(delay, 42);
            } else {
                scheduleKitkatTask(delay, "fullLifeNotif");
            }
        }
    }


    @Override
    public void scheduleDailyRewardNotif() {
        // Cancelling first means each call restarts the one-day countdown, and leaves nothing
        // pending if canSendPush refuses.
        cancelNotif(44, "dailyRewardNotif");

        if (dailyRewardStrategy.canSendPush()) {
            // One day ahead, snapped to 8, 12 or 19 o'clock. Called at 15:40, this gives tomorrow
            // 15:40, which becomes 12:40, a delay of about 21 hours.
            long delay = computeDelayMillis(java.util.concurrent.TimeUnit.DAYS.toMillis(1), true);
            nextPushTime.setTimeInMillis(System.currentTimeMillis() + delay);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJobTask(delay, 44);
            } else {
                scheduleKitkatTask(delay, "dailyRewardNotif");
            }
        }
    }

    @Override
    public void scheduleDailyInstallNotif() {
        cancelNotif(43, "dailyAfterInstallNotif");

        // Only a profile whose sync state is zero gets the after-install push; for any other
        // profile the push stays cancelled by the line above.
        if (dailyInstallStrategy.hasNoPlays()) {
            // Slot 1 sets the hour to 13. Called at 20:10, one day later is 20:10 tomorrow, moved
            // back to 13:10, which gives a delay of 17 hours.
            long delay = computeTimezoneDelay(java.util.concurrent.TimeUnit.DAYS.toMillis(1), 1);
            nextPushTime.setTimeInMillis(System.currentTimeMillis() + delay);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJobTask(delay, 43);
            } else {
                scheduleKitkatTask(delay, "dailyAfterInstallNotif");
            }
        }
    }

    @Override
    public void scheduleDailyD3Notif() {
        cancelNotif(45, "dailyRewardNotif_D3");

        if (dailyD3Strategy.canSendPush()) {
            // Three days ahead, then the hour is snapped the same way as for the D1 reward push.
            long delay = computeDelayMillis(java.util.concurrent.TimeUnit.DAYS.toMillis(3), true);
            nextPushTime.setTimeInMillis(System.currentTimeMillis() + delay);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJobTask(delay, 45);
            } else {
                scheduleKitkatTask(delay, "dailyRewardNotif_D3");
            }
        }
    }

    @Override
    public void scheduleDailyD7Notif() {
        cancelNotif(46, "dailyRewardNotif_D7");

        if (dailyD7Strategy.canSendPush()) {
            // Seven days ahead with the same hour snapping; job 46 and tag dailyRewardNotif_D7
            // identify it for the services.
            long delay = computeDelayMillis(java.util.concurrent.TimeUnit.DAYS.toMillis(7), true);
            nextPushTime.setTimeInMillis(System.currentTimeMillis() + delay);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJobTask(delay, 46);
            } else {
                scheduleKitkatTask(delay, "dailyRewardNotif_D7");
            }
        }
    }


    @Override
    public void onNotifDisplayed(String notifInfo) {
        // The notifInfo values are the strings the two services pass to NotificationPoster, not
        // the GCM tags. An unknown value throws, and a null one throws NullPointerException from
        // the string switch.
        switch (notifInfo) {
            case "fullLifeNotif":
                fullLifeStrategy.onDisplayed();
                break;
            // The D1 daily reward push arrives as dailyD1Notif, whether it came from GCM tag
            // dailyRewardNotif or from job 44.
            case "dailyD1Notif":
                dailyRewardStrategy.onDisplayed();
                break;
            case "DailyD1InstallNotif":
                dailyInstallStrategy.onDisplayed();
                break;
            case "DailyD3Notif":
                dailyD3Strategy.onDisplayed();
                break;
            case "DailyD7Notif":
                dailyD7Strategy.onDisplayed();
                break;
            default:
                throw new IllegalArgumentException("Unknown notif info " + notifInfo);
        }
    }

    @Override
    public void onNotifClicked(String notifInfo) {
        // Same mapping as onNotifDisplayed. A click only logs analytics; only a full-life display
        // changes stored state.
        switch (notifInfo) {
            case "fullLifeNotif":
                fullLifeStrategy.onClicked();
                break;
            case "dailyD1Notif":
                dailyRewardStrategy.onClicked();
                break;
            case "DailyD1InstallNotif":
                dailyInstallStrategy.onClicked();
                break;
            case "DailyD3Notif":
                dailyD3Strategy.onClicked();
                break;
            case "DailyD7Notif":
                dailyD7Strategy.onClicked();
                break;
            default:
                throw new IllegalArgumentException("Unknown notif info " + notifInfo);
        }
    }

    @Override
    public void onNotifDismissed(String notifInfo) {
        // Same mapping again; a dismissal only logs analytics for the matching kind.
        switch (notifInfo) {
            case "fullLifeNotif":
                fullLifeStrategy.onDismissed();
                break;
            case "dailyD1Notif":
                dailyRewardStrategy.onDismissed();
                break;
            case "DailyD1InstallNotif":
                dailyInstallStrategy.onDismissed();
                break;
            case "DailyD3Notif":
                dailyD3Strategy.onDismissed();
                break;
            case "DailyD7Notif":
                dailyD7Strategy.onDismissed();
                break;
            default:
                throw new IllegalArgumentException("Unknown notif info " + notifInfo);
        }
    }

    @Override
    public void cancelAllNotifs() {
        // Clearing the full-life preferences drops the saved daily count and day. The counter held
        // in memory by fullLifeStrategy keeps its value.
        fullLifeStrategy.clearPrefs();
        dailyRewardStrategy.reset();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler sched =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // getAllPendingJobs lists every pending job of this app, so any other job the app
            // scheduled is cancelled as well, not only ids 42 to 46.
            List<JobInfo> pending = sched.getAllPendingJobs();

            if (!pending.isEmpty()) {
                for (JobInfo info : pending) {
                    sched.cancel(info.getId());
                }
            }
        } else {
            GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
            // Cancels every task bound to LocalNotifServiceKitkat, which covers all five tags used
            // here.
            gcmNetworkManager.cancelAllTasks(LocalNotifServiceKitkat.class);
        }
    }


    /** Schedules an Android GCM task, that executes a service after given delay. */
    private void scheduleKitkatTask(long delay, String notifTag) {
        // OneoffTask execution windows are in seconds, so the millisecond delay is converted. For
        // example, 90000 ms becomes a window of 90 to 120 seconds.
        delay /= 1000;

        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        gcmNetworkManager
                .schedule(new OneoffTask.Builder()
                        .setService(LocalNotifServiceKitkat.class) // Required, the Service class to start
                        .setExecutionWindow(delay, delay + 30) // 30 seconds flexibility from window end
                        .setTag(notifTag)
                        .setUpdateCurrent(true)
                        .build()
                );
    }

    /** Schedules an Android JobSchedule task, that executes a service after given delay. */
    private void scheduleJobTask(long delay, int jobId) {
        // LocalNotifServiceLollipop maps each job id back to a notification, so the ids used here
        // must match its switch.
        ComponentName component = new ComponentName(context, LocalNotifServiceLollipop.class);

        // Minimum latency and override deadline are both the delay, so the job is due as soon as
        // that time passes even if the network requirement is not met.
        JobInfo jobInfo = new JobInfo.Builder(jobId, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(delay)
                .setMinimumLatency(delay)
                .build();

        JobScheduler sched =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling the same id first keeps at most one pending job per notification kind.
        sched.cancel(jobId);
        sched.schedule(jobInfo);
    }

    /**
     * Computes the pushDelay in millis after current time, to send the notification.
     *
     * @param dayPeriod         how many millis to add to it to compute the pushDelay
     * @param matchSchedulePush true if we want to match 8am, 12pm or 7pm
     */
    private static long computeDelayMillis(long dayPeriod, boolean matchSchedulePush) {
        // Starts from now plus dayPeriod. When matching, it replaces only the hour and keeps
        // minutes and seconds. At 10:25 plus one day it gives tomorrow 10:25; hour 10 is below 12,
        // so it becomes 8:25, a delay of 22 hours. Hours 12 to 17 become 12, and 18 to 23 become
        // 19.
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + dayPeriod);

        if (matchSchedulePush) {
            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                calendar.set(Calendar.HOUR_OF_DAY, 8);
            } else if (calendar.get(Calendar.HOUR_OF_DAY) < 18) {
                calendar.set(Calendar.HOUR_OF_DAY, 12);
            } else if (calendar.get(Calendar.HOUR_OF_DAY) <= 23) {
                calendar.set(Calendar.HOUR_OF_DAY, 19);
            }
        }

        // The delay is measured against a fresh currentTimeMillis, so it can be a few milliseconds
        // short of the intended gap.
        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * Computes the delay in millis after current time, to send the notification.
     *
     * @param dayPeriod      how many millis to add to it to compute the pushDelay
     * @param choosenTimeOfD Time of the day between 8am(0), 1pm(1) and 7pm(2)
     */
    private long computeTimezoneDelay(long dayPeriod, int choosenTimeOfD) {
        // Unlike computeDelayMillis, the caller picks the hour; the hour reached does not decide
        // it. Any slot outside 0 to 2 throws IllegalStateException.
        Date currentTime = new Date();
        timezoneCalendar.setTime(currentTime);
        timezoneCalendar.setTimeInMillis(timezoneCalendar.getTimeInMillis() + dayPeriod);

        if (choosenTimeOfD == 0) {
            timezoneCalendar.set(Calendar.HOUR_OF_DAY, 8);
        } else if (choosenTimeOfD == 1) {
            timezoneCalendar.set(Calendar.HOUR_OF_DAY, 13);
        } else if (choosenTimeOfD == 2) {
            timezoneCalendar.set(Calendar.HOUR_OF_DAY, 19);
        } else {
            throw new IllegalStateException("Unknown choosen timezone " + choosenTimeOfD);
        }

        return timezoneCalendar.getTimeInMillis() - System.currentTimeMillis();
    }

    /** Cancels the current running job, if any.
     *
     * @param jobId  job id
     * @param tagId              a job tag.
     */
    private void cancelNotif(int jobId, String tagId) {
        // Tasks before API 21 are identified by tag, and later jobs by id. Callers pass both, so
        // one call works on either API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler sched =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            sched.cancel(jobId);
        } else {
            GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
            gcmNetworkManager.cancelTask(tagId, LocalNotifServiceKitkat.class);
        }
    }
}
