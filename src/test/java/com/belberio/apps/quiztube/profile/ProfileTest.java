/*
 * Checks the profile screen in two states. After a guest sign-in it shows the guest name, level 1
 * and 0 of 100 xp from the server. With Flows.quietHost and no sign-in, it starts the sign-in
 * screen exactly once.
 */
package com.belberio.apps.quiztube.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.testing.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theProfileShowsTheGuestAndTheServersLevel() throws Exception {
        Flows.signInAsGuest();
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);

        // A guest's account has no name; level 1 needs the server's 100 xp.
        assertEquals(profile.getString(R.string.profile_guest_name), text(profile, R.id.profile_user_name));
        assertEquals("1", text(profile, R.id.big_level_number));
        assertEquals(profile.getString(R.string.profile_xp_number, 0, 100), text(profile, R.id.profile_xp));
    }

    /**
     * Reads the text of a TextView, found by id, on the profile screen.
     */
    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutAProfileSignInOpensOnce() throws Exception {
        Flows.quietHost();
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);

        Intent signIn = shadowOf(profile).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), signIn.getComponent().getClassName());
        // A second read returning null shows that only one sign-in activity was started.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
