/*
 * Checks the handling of install referrers. A Play referrer broadcast is parsed into query
 * parameters, stored, and sent to the server with the guest's profile. The storage's parsing rules
 * are also probed directly with edge-case strings.
 */
package com.belberio.apps.quiztube.install_referrer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void aReferrerIsStoredAndSentWithTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Flows.signInAsGuest();
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=friends&utm_campaign=winter%20hits");
        // The receiver is called directly with the app context, and the "%20" in the campaign is
        // URL-decoded to give "winter hits".
        new InstallReferrerReceiver().onReceive(app, broadcast);

        assertEquals("winter hits", QuizApp.getAppComponent(app).getInstallReferrerStorage().getReferrers().get("utm_campaign"));
        Wait.forProfile("\"utm_source\":\"friends\"");
    }

    @Test
    public void aValueMayHoldEqualsSignsAndABadEscapeKeepsThePreviousReferrer() {
        UrlReferrerStorage storage = new UrlReferrerStorage(new ReferrerPreferences(
                RuntimeEnvironment.getApplication().getSharedPreferences("referrer-rules", 0)));
        // Only the first "=" splits key from value, so utm_content keeps "a=b", while a key with
        // no "=" gets an empty value.
        storage.storeReferrer("utm_content=a=b&utm_term");
        assertEquals("a=b", storage.getReferrers().get("utm_content"));
        assertEquals("", storage.getReferrers().get("utm_term"));

        // "%zz" is not a valid percent escape, so this call leaves the map holding the two entries
        // from the previous call.
        storage.storeReferrer("utm_source=%zz");
        assertEquals(2, storage.getReferrers().size());
    }
}
