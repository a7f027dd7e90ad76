package com.belberio.apps.quiztube.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void aCoinPackFailsAsUnpaidTwiceAndGrantsNothing() throws Exception {
        Flows.signInAsGuest();
        final StoreActivity store = Robolectric.setupActivity(StoreActivity.class);
        final LinearLayout packs = (LinearLayout) store.findViewById(R.id.store_activity_product_offers);
        final CoinsRepository coins = QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getCoinsHolder();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return packs.getChildCount() > 0;
            }
        });

        for (int attempt = 0; attempt < 2; attempt++) {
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
        assertEquals(1000, coins.getBalance());
        assertTrue(packs.getChildCount() > 1);
    }
}
