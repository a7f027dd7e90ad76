/*
 * Drives the first category of the first theme through the locked-category flow under Robolectric,
 * with the app's worker threads talking to the local servers while Wait runs the main looper. The
 * first test keeps the default start coins and expects the buy button on the locked screen to
 * start the store. The second test raises the start coins through the gameserver.start_coins
 * system property. It then waits for the unlock's result code and the new coin balance, hands that
 * result back to the theme screen, and expects a second tap on the category to start the
 * loading-game screen.
 */
package com.belberio.apps.quiztube.theme_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.category.CategoryLockedActivity;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    /**
     * System properties outlive a test within the same JVM, so without this the 20000 start coins
     * set by the second test would stay in force for any test that runs after it.
     */
    @After
    public void newPlayersGetTheUsualCoins() {
        System.clearProperty("gameserver.start_coins");
    }

    @Test
    public void aNewPlayersCategoryIsLockedAndTooFewCoinsOpenTheStore() throws Exception {
        ThemeActivity theme = Flows.openFirstTheme();
        RecyclerView categories = (RecyclerView) theme.findViewById(R.id.theme_view_recycler_view);
        Flows.tap(categories, 0);
        int cards = 0;
        // Only adapter items whose view type is 10 are counted, so the total is not the adapter's
        // item count whenever the list holds items of other types.
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            cards += categories.getAdapter().getItemViewType(i) == 10 ? 1 : 0;
        }
        // The theme's two categories of the catalogue.
        assertEquals(2, cards);
        Intent locked = Flows.nextStarted(theme);
        assertEquals(CategoryLockedActivity.class.getName(), locked.getComponent().getClassName());

        // Unlocking costs more than a new player's 1000 coins: the store opens.
        CategoryLockedActivity lockedScreen = Robolectric.buildActivity(CategoryLockedActivity.class, locked).setup().get();
        lockedScreen.findViewById(R.id.category_locked_view_buy_btn).performClick();
        assertEquals(StoreActivity.class.getName(), Flows.nextStarted(lockedScreen).getComponent().getClassName());
    }

    @Test
    public void unlockingWithEnoughCoinsSpendsThemAndTheCategoryOpensTheLobby() throws Exception {
        System.setProperty("gameserver.start_coins", "20000");
        ThemeActivity theme = Flows.openFirstTheme();
        RecyclerView categories = (RecyclerView) theme.findViewById(R.id.theme_view_recycler_view);
        Flows.tap(categories, 0);
        Intent locked = Flows.nextStarted(theme);
        final CategoryLockedActivity lockedScreen = Robolectric.buildActivity(CategoryLockedActivity.class, locked).setup().get();
        lockedScreen.findViewById(R.id.category_locked_view_buy_btn).performClick();
        // The buy click's outcome arrives asynchronously, so the main looper is run until the
        // locked screen has set result code 48; Wait.until throws an AssertionError after about 15
        // seconds.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(lockedScreen).getResultCode() == 48;
            }
        });
        final CoinsRepository coins = QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getCoinsHolder();
        // The server's price of 12500 is spent.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // The 20000 start coins minus the 12500 price leave 7500; the balance is polled
                // separately because it can change after the result code has been set.
                return coins.getBalance() == 7500;
            }
        });

        // Passes the locked screen's intent and result code 48 back to the theme screen as its
        // activity result, before the category is tapped a second time.
        shadowOf(theme).receiveResult(locked, 48, null);
        Flows.tap(categories, 0);
        assertEquals(LoadingGameActivity.class.getName(), Flows.nextStarted(theme).getComponent().getClassName());
    }
}
