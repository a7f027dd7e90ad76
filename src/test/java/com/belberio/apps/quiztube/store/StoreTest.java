/*
 * Checks the store screen against the local game server: the listed prices for coin packs and
 * lives, a coin pack that fails twice with an error toast and leaves coins unchanged, a life
 * bought for coins, and a life refused for too few coins. openStore signs in a guest and waits
 * until the pack list has rows. The start_lives and start_coins properties are set before it to
 * shape the new player, and are cleared after each test.
 */
package com.belberio.apps.quiztube.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void newPlayersGetTheUsualLivesAndCoins() {
        // These properties are JVM-wide, so clearing them keeps later tests on the server's
        // defaults.
        System.clearProperty("gameserver.start_lives");
        System.clearProperty("gameserver.start_coins");
    }

    private static StoreActivity openStore() throws Exception {
        Flows.signInAsGuest();
        // The store is opened only after sign-in, so its offers load for that guest.
        StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
        final LinearLayout packs = (LinearLayout) store.findViewById(R.id.store_activity_product_offers);
        // Offers arrive asynchronously; a store read before any row exists would make getChildAt
        // return null.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return packs.getChildCount() > 0;
            }
        });
        return store;
    }

    private static String price(View offer) {
        // Each offer row is expected to hold a TextView with this id; any other view type throws
        // ClassCastException.
        return ((TextView) offer.findViewById(R.id.store_offer_price)).getText().toString();
    }

    @Test
    public void theStoreListsItsOffersAndACoinPackFailsAsUnpaidTwice() throws Exception {
        StoreActivity store = openStore();
        LinearLayout packs = (LinearLayout) store.findViewById(R.id.store_activity_product_offers);
        CoinsRepository coins = QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getCoinsHolder();
        LinearLayout lives = (LinearLayout) store.findViewById(R.id.store_activity_offers);
        // Children 0 to 2 of the pack list are the three coin packs, in price order.
        assertEquals("0.50$ 5$ 10$", price(packs.getChildAt(0)) + " " + price(packs.getChildAt(1)) + " " + price(packs.getChildAt(2)));
        // Child 0 of the lives list is the video offer, so the coin-priced lives start at child 1.
        assertEquals("400 1700 2500", price(lives.getChildAt(1)) + " " + price(lives.getChildAt(2)) + " " + price(lives.getChildAt(3)));

        for (int attempt = 0; attempt < 2; attempt++) {
            // Resetting first means the wait sees only the toast from this attempt.
            ShadowToast.reset();
            packs.getChildAt(0).performClick();
            Wait.until(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            // The second attempt reaches the billing service too: it is not refused as in progress.
            assertEquals(store.getString(R.string.store_purchase_error), ShadowToast.getTextOfLatestToast());
        }
        // Neither failed purchase changes the balance: it stays at the new guest's 1000.
        assertEquals(1000, coins.getBalance());
    }

    @Test
    public void livesBoughtWithCoinsAreSpentOnTheServer() throws Exception {
        // Starting at zero lives makes the bought life the only one, so the count is exactly 1.
        System.setProperty("gameserver.start_lives", "0");
        StoreActivity store = openStore();
        final AppComponent app = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());
        LinearLayout lives = (LinearLayout) store.findViewById(R.id.store_activity_offers);
        // After the video offer: 1 life for 400 coins.
        lives.getChildAt(1).performClick();
        // 1000 − 400 = 600 coins, and lives 0 + 1 = 1; both must hold, since either can update
        // before the other.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return app.getLifesManager().getLifes() == 1 && app.getCoinsHolder().getBalance() == 600;
            }
        });
    }

    @Test
    public void aLifeThatTheServerRefusesForTooFewCoinsSaysSo() throws Exception {
        System.setProperty("gameserver.start_lives", "0");
        // 100 coins is below the 400 the life costs, so the server refuses it.
        System.setProperty("gameserver.start_coins", "100");
        StoreActivity store = openStore();
        ShadowToast.reset();
        ((LinearLayout) store.findViewById(R.id.store_activity_offers)).getChildAt(1).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // The refusal shows its own not-enough-coins toast, not the generic purchase error.
        assertEquals(store.getString(R.string.store_not_enough_coins), ShadowToast.getTextOfLatestToast());
    }
}
