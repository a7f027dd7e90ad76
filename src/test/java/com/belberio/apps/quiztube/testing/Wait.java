package com.belberio.apps.quiztube.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.network.HttpClientFactory;
import com.belberio.apps.quiztube.network.NetworkModule;
import com.belberio.apps.quiztube.network.ServerUrls;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs the main looper until a condition holds, while the app's worker threads talk to the
 * local servers.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 15000000000L;
        while (!condition.call()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            // The app's clock moves as the real one does, so its delayed steps and frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks the server with the app's own client until its answer holds the text; returns it. */
    public static String forServer(String url, final String expected) throws Exception {
        final OkHttpClient client = HttpClientFactory.create(new NetworkModule()).get();
        final Request request = new Request.Builder().url(url).build();
        final String[] answer = new String[1];
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                answer[0] = client.newCall(request).execute().body().string();
                return answer[0].contains(expected);
            }
        });
        return answer[0];
    }

    /** Asks the server for the signed-in player's profile until it holds the text; returns it. */
    public static String forProfile(String expected) throws Exception {
        String id = QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getUserManager().getProfile().getId();
        return forServer(ServerUrls.apiUrl() + "v1/user/" + id, expected);
    }
}
