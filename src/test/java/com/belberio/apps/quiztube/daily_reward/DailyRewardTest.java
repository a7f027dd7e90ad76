package com.belberio.apps.quiztube.daily_reward;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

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
public class DailyRewardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = QuizApp.getAppComponent(app);

    /**
     * Opens the daily reward screen of a new player, whose first day's gift is 350 coins, and taps
     * the day's card when it has come forward, to turn it over; returns once its buttons show.
     */
    private DailyRewardActivity open() throws Exception {
        Flows.signInAsGuest();
        DailyRewardActivity screen = Robolectric.setupActivity(DailyRewardActivity.class);
        final View card = screen.findViewById(R.id.daily_reward_activity_black_bg);
        final View doubleButton = screen.findViewById(R.id.daily_reward_activity_big_card_double_gift);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                if (!doubleButton.isShown() && card.isShown()) {
                    // Until the card has come forward, a tap is ignored.
                    card.performClick();
                }
                return doubleButton.isShown();
            }
        });
        return screen;
    }

    private static void tapWhenShown(final View button) throws Exception {
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return button.isShown() && button.getAlpha() > 0.4f;
            }
        });
        button.performClick();
    }

    /** Waits for the coins both here and on the server; returns the server's profile. */
    private String awaitCoins(final int coins) throws Exception {
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return component.getCoinsHolder().getBalance() == coins;
            }
        });
        return Wait.forProfile("\"value\":" + coins + "}");
    }

    @Test
    public void todaysRewardIsCollectedOnTheServerAndTheDayMarked() throws Exception {
        DailyRewardActivity screen = open();
        tapWhenShown(screen.findViewById(R.id.daily_reward_activity_receive_btn));
        // The day's gift is no longer offered.
        assertFalse(awaitCoins(1350).contains("daily_gift"));
    }

    @Test
    public void afterAVideoTheRewardIsDoubled() throws Exception {
        Flows.startVideosPastBridaNo();
        DailyRewardActivity screen = open();
        final View doubleButton = screen.findViewById(R.id.daily_reward_activity_big_card_double_gift);
        tapWhenShown(doubleButton);
        // Once the video has played, the double button is gone and collecting takes the double.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return !doubleButton.isShown();
            }
        });
        tapWhenShown(screen.findViewById(R.id.daily_reward_activity_receive_btn));
        awaitCoins(1700);
    }
}
