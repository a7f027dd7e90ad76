package com.belberio.apps.quiztube.game;

import static org.junit.Assert.assertTrue;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.connectivity.NetworkType;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.network.HttpClientFactory;
import com.belberio.apps.quiztube.network.NetworkModule;
import com.belberio.apps.quiztube.network.ServerUrls;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class MatchEndEventTest {

    @Test
    public void aMatchEndLoggedByTheAppArrivesAtTheServersEventLog() throws Exception {
        EventTracker events = QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getEventTracker();
        GameRecap recap = new GameRecap(Collections.singletonList("6wNs5PM4"),
                Collections.singletonList("vHqk4fQt"), Collections.<RoundRecap>emptyList(), 420);
        events.logMatchEnd(new EndGameRequest(recap, "player-1", "match-1"), new NetworkType("WIFI", ""));

        final OkHttpClient client = HttpClientFactory.create(new NetworkModule()).get();
        final Request list = new Request.Builder().url(ServerUrls.eventUrl() + "event").build();
        final String[] received = new String[1];
        Wait.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                received[0] = client.newCall(list).execute().body().string();
                return received[0].contains("match-1");
            }
        });
        assertTrue(received[0].contains("end_match"));
        assertTrue(received[0].contains("420"));
    }
}
