/*
 * Follows the guest sign-in flow and checks the user, profile and coin balance it leaves behind.
 * It also signs out from the settings screen via its last button and a confirm dialog. Both tests
 * read FirebaseAuth's current user and the shared app component as the state the flows leave
 * behind.
 */
package com.belberio.apps.quiztube.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.settings.SettingActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void guestSignInReachesHomeWithTheProfileTheServerMade() throws Exception {
        // The returned intent is the next screen the flow started.
        Intent home = Flows.signInAsGuest();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        AppComponent app = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());
        // The profile the server made must carry the Firebase user's uid as its id.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), app.getUserManager().getProfile().getId());
        // A new player on the server starts with 1000 coins.
        assertEquals(1000, app.getCoinsHolder().getBalance());
    }

    @Test
    public void signOutFromTheSettingsReturnsToTheSignInScreen() throws Exception {
        Flows.signInAsGuest();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        ViewGroup buttons = (ViewGroup) settings.findViewById(R.id.activity_settings_center_container);
        // Counted before the lifecycle round trip and compared after it.
        int shown = buttons.getChildCount();
        // Coming back to the screen keeps a single sign-out button.
        controller.pause().stop().restart().start().resume();
        // If coming back added another button, the count would be one higher here.
        assertEquals(shown, buttons.getChildCount());

        // The sign-out button is taken to be the container's last child; clicking it opens the
        // confirm dialog.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A final copy so that the anonymous Callable can reach the activity.
        final SettingActivity screen = settings;
        // Sign-out completes asynchronously, so this polls until the settings screen has started
        // another activity.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });

        // Unlike the peek in the wait, getNextStartedActivity consumes the intent.
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Sign-out clears Firebase's current user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
