/*
 * Tests the rating prompt end to end: home is brought back with the rating flag after enough opens
 * and matches, starts RatingActivity, and that screen's two buttons lead to the store page and end
 * the prompt. It also tests SharedPreferencesRatingStrategy directly, counting how each dismissal
 * raises the bar until the third one stops the prompt. Both tests first store a yyyy-MM-dd date
 * from an earlier day under KEY_5.
 */
package com.belberio.apps.quiztube.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Test
    public void afterEnoughOpensAndMatchesHomeAsksForARatingUntilRated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Flows.signInAsGuest();
        // A player past the tutorials, who first opened the app yesterday.
        QuizApp.getAppComponent(app).getFeatureDiscoveryManager().markAllShown();
        // 86400000 ms is 24 × 60 × 60 × 1000, so the stored date is yesterday's; commit() writes
        // it at once, before any home screen reads it.
        app.getSharedPreferences("SharedPreferencesRatingStrategy", 0).edit()
                .putString("SharedPreferencesRatingStrategy.Key.KEY_5",
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L)))
                .commit();
        // These three launches and the one below make four home opens, the count the strategy test
        // shows is enough.
        for (int open = 0; open < 3; open++) {
            Robolectric.buildActivity(HomeActivity.class).setup();
        }
        // Home is left paused and stopped so it can be brought back below with a new intent, as
        // when the result screen returns to it.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        // Four finished matches, as the result screen counts them; the last one goes home.
        for (int match = 0; match < 4; match++) {
            QuizApp.getAppComponent(app).getRatingManager().incrementLaunchCount();
        }
        // startWithRating only starts the activity; the intent it started is taken from the app's
        // queue and delivered to the stopped home.
        HomeActivity.startWithRating(app);
        // newIntent and then restart and resume are the order in which a running activity receives
        // a returning intent; the popup is expected only after this.
        home.newIntent(shadowOf(app).getNextStartedActivity()).restart().resume();
        Intent popup = Flows.nextStarted(home.get());
        assertEquals(RatingActivity.class.getName(), popup.getComponent().getClassName());

        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, popup).setup().get();
        // Each step's buttons are answered once they have come up.
        final View next = rating.findViewById(R.id.rating_activity_btn_next);
        final View rate = rating.findViewById(R.id.rating_activity_btn_rate);
        // Next is answered before rate; the rate button is only awaited after next has been
        // clicked.
        for (final View button : new View[]{next, rate}) {
            Wait.until(new Callable<Boolean>() {
                public Boolean call() {
                    // Both the button's alpha and its parent's must reach 1, so a click never
                    // lands while a step is still fading in.
                    return button.isShown() && ((View) button.getParent()).getAlpha() == 1f && button.getAlpha() == 1f;
                }
            });
            // A blank label would mean the step's text had not been filled in yet.
            assertTrue(((TextView) button).getText().length() > 0);
            button.performClick();
        }
        // Rating opens the store listing for this package through a market: URI.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(rating).getNextStartedActivity().getDataString());

        // The popup won't come back: the same counts no longer ask for it.
        assertFalse(QuizApp.getAppComponent(app).getRatingManager().shouldShowRating());
    }

    @Test
    public void eachDismissalAsksForFourMoreOpensAndTheThirdStopsThePopup() {
        // A separate preferences file keeps these counts apart from the app's own strategy file
        // used above.
        android.content.SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("rating-rules", 0);
        SharedPreferencesRatingStrategy strategy = new SharedPreferencesRatingStrategy(preferences);
        // Opened on an earlier day, then four opens and four matches today.
        preferences.edit().putString("SharedPreferencesRatingStrategy.Key.KEY_5", "2000-01-01").commit();
        for (int launch = 0; launch < 4; launch++) {
            strategy.recordOpen();
            strategy.incrementLaunchCount();
        }
        assertTrue(strategy.shouldShowRating());
        // Trace: dismissal 1 hides the popup, 4 opens bring it back; dismissal 2 hides it, 4 opens
        // bring it back; dismissal 3 hides it and 4 opens leave it hidden.
        for (int dismissal = 1; dismissal <= 3; dismissal++) {
            strategy.recordDismissal();
            assertFalse(strategy.shouldShowRating());
            for (int open = 0; open < 4; open++) {
                strategy.recordOpen();
            }
            assertEquals(dismissal < 3, strategy.shouldShowRating());
        }
    }
}
