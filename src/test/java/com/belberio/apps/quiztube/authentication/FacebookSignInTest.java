package com.belberio.apps.quiztube.authentication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Facebook's login runs in Facebook's app, which can't be had here: the test hands in what it
 * would return to the SDK's login screen request, and the SDK's own callback path takes it.
 * Graph requests go to a domain that never resolves, so they fail soft.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    /** A guest opens the sign-in screen from within the app, which asks Facebook at once. */
    private static Activity askFacebookAsGuest() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Flows.signInAsGuest()).setup().get();
        FacebookSdk.setFacebookDomain("invalid");
        AuthenticationActivity.startForResult(home, 88);
        return Robolectric.buildActivity(AuthenticationActivity.class, Flows.nextStarted(home)).setup().get();
    }

    /** Hands the SDK's login request back with Facebook's answer: a token, or an error. */
    private static void facebookAnswers(Activity screen, String token, String facebookId) throws Exception {
        Intent login = Flows.nextStarted(screen);
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Object answer;
        if (token != null) {
            AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), facebookId,
                    Arrays.asList("email", "public_profile", "user_friends"), null,
                    AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, new Date(System.currentTimeMillis() + 3600000L),
                    new Date(), new Date(System.currentTimeMillis() + 3600000L));
            Method create = result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            create.setAccessible(true);
            answer = create.invoke(null, request, accessToken);
        } else {
            Method create = result.getDeclaredMethod("createErrorResult", request.getClass(), String.class, String.class);
            create.setAccessible(true);
            answer = create.invoke(null, request, "Login failed", "190");
        }
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) answer);
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, data);
    }

    @Test
    public void aGuestLinksFacebookWithAHandedInToken() throws Exception {
        final Activity screen = askFacebookAsGuest();
        String guest = FirebaseAuth.getInstance().getCurrentUser().getUid();
        facebookAnswers(screen, "facebook-token-1", "4711");
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).getResultCode() == 200;
            }
        });

        // The guest's Firebase user, anonymous before, now carries the Facebook credential, and
        // the SDK stored the Facebook id.
        assertEquals(guest, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(1, FirebaseAuth.getInstance().getCurrentUser().getProviderData().size());
        assertEquals("4711", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void aFailedFacebookSignInShowsTheError() throws Exception {
        Activity screen = askFacebookAsGuest();
        ShadowToast.reset();
        facebookAnswers(screen, null, null);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(screen.getString(R.string.authentication_error), ShadowToast.getTextOfLatestToast());
    }
}
