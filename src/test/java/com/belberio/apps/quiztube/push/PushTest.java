/*
 * Checks that a push of type open-category, sent to PushService as the Firebase messaging intent,
 * posts exactly one notification with the push's title. It then checks that tapping that
 * notification leads through sign-in and home to the lobby of the pushed category. The tap is
 * replayed by handing the notification's saved intent to PushReceiver by hand. Each later screen
 * is then built from the intent the previous one started.
 */
package com.belberio.apps.quiztube.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.testing.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void anOpenCategoryPushOpensTheAppAtThatCategory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The guest is signed in before the push arrives, so the route after the tap can pass
        // straight through sign-in to home; signInAsGuest also mutes the music and pauses frames,
        // which the screens built below rely on to go idle.
        Flows.signInAsGuest();
        // The gcm.notification.* extras carry the title and body, as in a Firebase message with a
        // notification part; type, theme-id and category-id are the data the tap later routes on.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("type", "open-category")
                .putExtra("theme-id", "6wNs5PM4")
                .putExtra("category-id", "vHqk4fQt")
                .putExtra("gcm.notification.title", "New hits")
                .putExtra("gcm.notification.body", "Play them now");
        // create() and then startCommand(flags 0, start id 1) deliver the intent the way the
        // system starts a service.
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: none, or a duplicate, fails here, and get(0) below relies on
        // it.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New hits", shadowOf(notification).getContentTitle().toString());

        // The tap is delivered to the receiver it names, which opens the sign-in screen with the
        // category; signed in, it goes home, and home to the category's lobby.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent targets a broadcast receiver, not an activity, so nothing opens on
        // its own; the test calls onReceive itself with the saved intent.
        assertEquals(PushReceiver.class.getName(), tap.getComponent().getClassName());
        new PushReceiver().onReceive(app, tap);
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), signIn.getComponent().getClassName());
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class, signIn).setup().get();
        // Sign-in is built from the receiver's intent so the category extras travel on to home
        // through the intent it starts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Flows.nextStarted(screen)).setup().get();
        Intent lobby = Flows.nextStarted(home);
        assertEquals(LoadingGameActivity.class.getName(), lobby.getComponent().getClassName());
        // The category id is the one the push carried, under the same extra key Flows.lobby uses
        // to open a lobby.
        assertEquals("vHqk4fQt", lobby.getStringExtra("LoadingGameView.key.KEY_CATEGORY"));
    }
}
