package com.belberio.apps.quiztube.install_referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.network.HttpClientFactory;
import com.belberio.apps.quiztube.network.NetworkModule;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void aReferrerIsStoredAndSentWithTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Flows.signInAsGuest();
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=friends&utm_campaign=winter%20hits");
        new InstallReferrerReceiver().onReceive(app, broadcast);

        assertEquals("winter hits", QuizApp.getAppComponent(app).getInstallReferrerStorage().getReferrers().get("utm_campaign"));
        final String profileUrl = System.getProperty("quiztube.api.url") + "v1/user/"
                + QuizApp.getAppComponent(app).getUserManager().getProfile().getId();
        final OkHttpClient client = HttpClientFactory.create(new NetworkModule()).get();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String profile = client.newCall(new Request.Builder().url(profileUrl).build()).execute().body().string();
                return profile.contains("\"utm_source\":\"friends\"");
            }
        });
    }
}
