/*
 * Exercises two ad paths in the Robolectric app. The first is a rewarded-video manager that is set
 * up on a bare activity, watched through an AdListener and shown twice. The second is a throttled
 * interstitial wrapper whose show() is gated by the stored game count. The video test sees each
 * showAd() outcome only through the lists its listener fills. The interstitial test sets the game
 * counter before each load() and drains the main looper so queued load work has run before show()
 * is asked.
 */
package com.belberio.apps.quiztube.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.belberio.apps.quiztube.ads.InterstitialAds;
import com.belberio.apps.quiztube.ads.MoPubInterstitialAds;
import com.belberio.apps.quiztube.ads.ThrottledInterstitialAds;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Both tests take their collaborators from this component of the test's application.
     */
    private final AppComponent app = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());

    @Test
    public void eachRewardedVideoRewardsOnceAndTheNextComesFromTheNextProvider() throws Exception {
        Flows.quietHost();
        // These returned preferences are what VideoAdManager reads below, so the state Flows
        // prepared is the manager's starting state.
        SharedPreferences preferences = Flows.startVideosPastBridaNo();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        final VideoAdManager ads = new VideoAdManager(app.getSettingsHolder(), app.getMessageManager(),
                app.getEventTracker(), preferences, app.getAnalyticsHelper());
        // Filled only by the listener callbacks; the waits below compare their sizes against
        // counts taken before each show.
        final List<String> rewardedBy = new ArrayList<>();
        final List<String> failedBy = new ArrayList<>();
        ads.addListener(new AdListener() {
            public void onAdReady(String network, String placement) {
            }

            public void onAdCompleted(String network, String placement) {
                rewardedBy.add(network);
            }

            public void onAdFailed(String network, String placement) {
                failedBy.add(network);
            }
        });
        // The listener is added before init, so any callback fired by init's loading already lands
        // in the lists.
        ads.init(activity, "LIFE-REWARD");

        // Round 1 ends once rewardedBy holds 1 network, round 2 once it holds 2.
        for (int shown = 1; shown <= 2; shown++) {
            Wait.until(new Callable<Boolean>() {
                public Boolean call() {
                    return ads.hasAvailableAd();
                }
            });
            ads.showAd();
            final int expected = shown;
            // A one-element array lets the anonymous Callable update the count it compares
            // against; starting from the current size means only failures after this show trigger
            // a retry.
            final int[] failuresSeen = {failedBy.size()};
            Wait.until(new Callable<Boolean>() {
                public Boolean call() {
                    // A provider that has no ad yet fails, and the rotation moves on: ask again.
                    if (failedBy.size() > failuresSeen[0]) {
                        failuresSeen[0] = failedBy.size();
                        ads.showAd();
                    }
                    return rewardedBy.size() >= expected;
                }
            });
            // Exactly equal, not at least: a second reward within one round would push the size
            // past shown and fail here.
            assertEquals(shown, rewardedBy.size());
        }
        // The two rewards must come from different networks.
        assertNotEquals(rewardedBy.get(0), rewardedBy.get(1));
    }

    @Test
    public void theThrottleLetsOneInterstitialThroughPerIntervalOfGames() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        GameStatsStore games = app.getGameStatsStore();
        // The three checkpoints below are built from this value; with an interval of 5 they are 5,
        // 9 and 10 games.
        int interval = app.getSettingsHolder().getInterstitialInterval();
        // The throttle keeps its own state in a dedicated preferences file and wraps a real MoPub
        // interstitial, with the game counter as its gate.
        InterstitialAds ads = new ThrottledInterstitialAds(
                RuntimeEnvironment.getApplication().getSharedPreferences("elapsed_game_interstitial_m", Context.MODE_PRIVATE),
                app.getSettingsHolder(), new MoPubInterstitialAds(activity, app.getEventTracker()), games);

        games.setLocalKey(interval);
        ads.load();
        // Idling the main looper runs whatever load() posted, so show() sees the loaded ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.show());

        // One game short of the next interval, for example 9 when the interval is 5, so the
        // throttle refuses.
        games.setLocalKey(2 * interval - 1);
        ads.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.show());

        // A full interval after the shown ad, for example 10 when the interval is 5, opens the
        // gate again.
        games.setLocalKey(2 * interval);
        ads.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.show());
    }
}
