/*
 * Drives the gift screen end to end for a freshly signed-in guest. It waits for the server's gift
 * list to load, then repeatedly waits for the gift button to become usable and taps it, until the
 * coin balance and the gifts manager's remaining progress show that both gifts are open. Finally
 * it polls the server profile to confirm that the coins and the star were credited there as well.
 * Each tap depends on the previous step handing the button back, so all timing goes through Wait's
 * polling helpers.
 */
package com.belberio.apps.quiztube.gifts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void aCoinsGiftAndAStarsGiftAreCreditedAndTheCountGoesDown() throws Exception {
        // A new player holds 250 coins and a star in gifts on the server.
        final AppComponent app = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());
        Flows.signInAsGuest();
        GiftActivity screen = Robolectric.setupActivity(GiftActivity.class);
        final View button = screen.findViewById(R.id.gift_view_gift_button);
        final View loader = screen.findViewById(R.id.gift_activity_loader);
        final TextView count = (TextView) screen.findViewById(R.id.gift_view_nb_gift);
        // The server's list of two gifts is in.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // A hidden loader alone does not show that the list arrived, and the count of 2
                // ties the wait to the two server gifts.
                return loader.getVisibility() != View.VISIBLE && count.getText().toString().equals("2");
            }
        });

        final Callable<Boolean> allOpened = new Callable<Boolean>() {
            public Boolean call() {
                // 1250 is the starting 1000 coins plus the 250-coin gift, and a progress of 0
                // means no gift is left to open.
                return app.getCoinsHolder().getBalance() == 1250 && app.getGiftsManager().getProgress() == 0;
            }
        };
        // The player taps through the intro, each gift and the next one, as the button comes back.
        while (!allOpened.call()) {
            Wait.until(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // Because && binds tighter than ||, this ends once the button is both enabled
                    // and shown, or as soon as every gift is open.
                    return button.isEnabled() && button.isShown() || allOpened.call();
                }
            });
            // This is checked again because the wait may have ended on the all-opened branch, and
            // then there is nothing left to tap.
            if (!allOpened.call()) {
                button.performClick();
            }
        }
        // Wait.forProfile returns the profile text once it reports zero gifts left, and the two
        // checks then look for the balance and the single star in that same text.
        String server = Wait.forProfile("\"nb_gifts\":0");
        assertEquals(true, server.contains("\"value\":1250"));
        assertEquals(true, server.contains("\"stars\":1,"));
    }
}
