/*
 * Starts the sign-in screen and waits on the app component's ResourceLoader before checking which
 * sign-in views show. Also drives the minimum-version gate by feeding it server minimums through a
 * system property.
 */
package com.belberio.apps.quiztube.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.minversion.MinAppVersionManager;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts the app as the manifest does: QuizApp, then the launcher screen. Run alone, this is the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsIntoTheSignInScreenWithItsLoadingFinished() throws Exception {
        // Fails at once if Robolectric built some other application class than QuizApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuizApp);
        AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        final ResourceLoader loader = QuizApp.getAppComponent(activity).getResourceLoader();
        // Loading finishes asynchronously, so this polls until the loader reports Ready.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return loader.getState() == ResourceLoader.LoadingState.Ready;
            }
        });

        assertEquals(ResourceLoader.LoadingState.Ready, loader.getState());
        // With loading done, the login form stays hidden and the Facebook button is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.authentication_login_form).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authentication_sign_in_facebook).getVisibility());
        System.out.println("Sign-in screen shown, loading finished: " + activity.getTitle());
    }

    @Test
    public void versionGateRefusesWhenTheServerMinimumIsAboveTheAppsVersionCode() {
        MinAppVersionManager versions = QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getAssetsManager();
        try {
            // The two values straddle the app's version code: 10010701 is above it and gives
            // status 2, while 10010700 is not and gives status 1.
            System.setProperty("gameserver.min_version", "10010701");
            versions.checkStatus(true);
            assertEquals(2, versions.getUpdateStatus());

            System.setProperty("gameserver.min_version", "10010700");
            versions.checkStatus(true);
            assertEquals(1, versions.getUpdateStatus());
        } finally {
            // Cleared in finally so that a failed assertion cannot leave the minimum set for later
            // tests in the same JVM.
            System.clearProperty("gameserver.min_version");
        }
    }
}
