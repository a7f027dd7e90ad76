package com.belberio.apps.quiztube.authentication;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void guestSignInReachesHomeWithTheProfileTheServerMade() throws Exception {
        Intent home = Flows.signInAsGuest();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        AppComponent app = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), app.getUserManager().getProfile().getId());
        // A new player on the server starts with 1000 coins.
        assertEquals(1000, app.getCoinsHolder().getBalance());
    }
}
