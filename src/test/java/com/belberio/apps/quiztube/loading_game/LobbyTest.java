/*
 * Opens the pre-match lobby through Flows and checks two paths from its play button. With lives,
 * the server creates a match and the solo runner starts. With no life, the no-life screen opens, a
 * life is bought for coins, and a second life comes back from the server after its cooldown.
 * Server behaviour is set through system properties, which are cleared after each test so later
 * players get the usual lives.
 */
package com.belberio.apps.quiztube.loading_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.LinearLayout;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.no_life.NoLifeActivity;
import com.belberio.apps.quiztube.solorunner.SoloRunnerActivity;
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
public class LobbyTest {

    @After
    public void newPlayersGetTheUsualLives() {
        // These properties last for the whole JVM, so both must be cleared or later tests would
        // start with no lives.
        System.clearProperty("gameserver.start_lives");
        System.clearProperty("gameserver.life_cooldown");
    }

    @Test
    public void playStartsAMatchOnTheServerAndOpensTheRunner() throws Exception {
        LoadingGameActivity lobby = Flows.openLobby();
        lobby.findViewById(R.id.view_loading_game_play_btn).performClick();

        assertEquals(SoloRunnerActivity.class.getName(), Flows.nextStarted(lobby).getComponent().getClassName());
        AppComponent app = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());
        // The current match only has an id once the server has created it.
        assertNotNull(app.getMatchManager().getCurrentMatch().getMatchId());
    }

    @Test
    public void withNoLifeALifeIsBoughtWithCoinsAndASpentOneComesBack() throws Exception {
        // Zero starting lives sends the play tap to the no-life screen instead of the runner.
        System.setProperty("gameserver.start_lives", "0");
        System.setProperty("gameserver.life_cooldown", "12000");
        LoadingGameActivity lobby = Flows.openLobby();
        final AppComponent app = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());
        final LifeManager lives = app.getLifesManager();
        assertEquals(0, lives.getLifes());
        lobby.findViewById(R.id.view_loading_game_play_btn).performClick();

        // With no life, play starts NoLifeActivity, which is built from that same intent.
        NoLifeActivity noLife = Robolectric.buildActivity(NoLifeActivity.class, Flows.nextStarted(lobby)).setup().get();
        LinearLayout offers = (LinearLayout) noLife.findViewById(R.id.no_life_activity_offers);
        // After the video offer comes one life for 400 coins.
        offers.getChildAt(1).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // The starting 1000 coins minus 400 for the life leave 600.
                return lives.getLifes() == 1 && app.getCoinsHolder().getBalance() == 600;
            }
        });

        // The server gives the next life back after its cooldown, and the lobby's timer fetches it.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // No further tap is made here: the count only reaches 2 once the server returns a
                // life after its cooldown.
                return lives.getLifes() == 2;
            }
        });
    }
}
