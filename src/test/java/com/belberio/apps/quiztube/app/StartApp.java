package com.belberio.apps.quiztube.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belberio.apps.quiztube.authentication.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the manifest does: QuizApp, then the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startsTheApplicationAndTheLauncherScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuizApp);
        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        assertSame(activity.getApplication(), RuntimeEnvironment.getApplication());
    }
}
