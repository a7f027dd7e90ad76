/*
 * Covers the full-life reminder. A guest who starts with no lives gets job 42 scheduled, running
 * that job posts the full-life notification, and passing the notification's delete intent to the
 * dismissal receiver logs an analytics hit. A second test drives FullLifeNotifStrategy's display
 * count to its daily limit and checks that the limit still holds for a new strategy instance.
 */
package com.belberio.apps.quiztube.local_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.testing.Flows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FullLifeReminderTest {

    @After
    public void newPlayersGetTheUsualLives() {
        // Cleared so that players in later tests do not start with zero lives.
        System.clearProperty("gameserver.start_lives");
    }

    @Test
    public void livesRunOutAReminderIsPostedAndItsDismissalTracked() throws Exception {
        System.setProperty("gameserver.start_lives", "0");
        Application app = RuntimeEnvironment.getApplication();
        Flows.signInAsGuest();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Signing in with no lives already leaves the job with id 42 pending.
        assertNotNull(jobs.getPendingJob(42));

        // The scheduler runs the job when the lives are full again.
        LocalNotifServiceLollipop service = Robolectric.setupService(LocalNotifServiceLollipop.class);
        // The job is run by calling onStartJob directly, with hand-built parameters that carry the
        // same job id.
        service.onStartJob(new JobParameters(null, null, 42, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by its type constant, which serves as its notification id.
        Notification reminder = shadowOf(notifications).getNotification(NotificationPoster.NOTIF_TYPE_FULL_LIFE);
        assertEquals(app.getString(R.string.local_notif_full_life_title), shadowOf(reminder).getContentTitle().toString());

        // The delete intent is the one sent when the notification is dismissed, and here it is
        // replayed straight into the receiver.
        Intent dismissal = shadowOf(reminder.deleteIntent).getSavedIntent();
        new DismissLocalNotificationBroadcastReceiver().onReceive(app, dismissal);
        boolean tracked = false;
        // Hits are read from the log under the "GoogleAnalytics" tag, and any single line
        // mentioning both "full-life" and "dismissed" counts.
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            tracked |= hit.msg.contains("full-life") && hit.msg.contains("dismissed");
        }
        assertTrue(tracked);
    }

    @Test
    public void fullLifeRemindersStopAtAHundredADay() {
        Application app = RuntimeEnvironment.getApplication();
        FullLifeNotifStrategy strategy = new FullLifeNotifStrategy(app, QuizApp.getAppComponent(app).getNetworkManager());
        // After 99 displays one more is still allowed, and the hundredth display uses up the day's
        // quota.
        for (int shown = 0; shown < 99; shown++) {
            strategy.onDisplayed();
        }
        assertTrue(strategy.canSendPush());
        strategy.onDisplayed();
        assertFalse(strategy.canSendPush());
        // The count is kept for the day, across a new start.
        assertFalse(new FullLifeNotifStrategy(app, QuizApp.getAppComponent(app).getNetworkManager()).canSendPush());
    }
}
