/*
 * Gives a guest a starting xp set through a system property, plays a perfect match, and follows
 * the screens the result screen opens in turn. The card level-up screen comes first, and once its
 * result is fed back, the player level-up screen follows. The test checks which bonuses level 2
 * unlocks and that the level counter reaches 2. The @After hook clears the property so that later
 * tests get new players with the default xp.
 */
package com.belberio.apps.quiztube.level.levelup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.match.result.SoloResultActivity;
import com.belberio.apps.quiztube.star.card_level.CardLevelUpActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.MatchPlay;
import com.belberio.apps.quiztube.testing.PlayerPage;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerPage.class)
public class LevelUpTest {

    @After
    public void newPlayersStartWithNoXp() {
        // System properties last for the whole JVM, so without this, players in later tests would
        // also start at 95 xp.
        System.clearProperty("gameserver.start_xp");
    }

    @Test
    public void aPerfectMatchRaisesTheCardTierAndThePlayersLevel() throws Exception {
        // Five xp short of level 2; five right answers fill the category's card tier.
        System.setProperty("gameserver.start_xp", "95");
        MatchPlay play = new MatchPlay();
        final SoloResultActivity result = play.openResult(true);
        // Moving on from the result starts the card screen first, as asserted below.
        result.findViewById(R.id.activity_solo_result_next_btn).performClick();

        // Flows.nextStarted returns the intent the result screen started, and the card activity is
        // built from it so it gets the same extras.
        Intent cardIntent = Flows.nextStarted(result);
        assertEquals(CardLevelUpActivity.class.getName(), cardIntent.getComponent().getClassName());
        final CardLevelUpActivity card = Robolectric.buildActivity(CardLevelUpActivity.class, cardIntent).setup().get();
        // The entrance plays, then the tier rise; back returns to the result, signed in.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // The badge becoming visible marks the end of the entrance and the tier rise, and
                // back is pressed only after that.
                return card.findViewById(R.id.view_card_level_up_badge).getVisibility() == View.VISIBLE;
            }
        });
        card.findViewById(R.id.card_level_up_activity_back).performClick();
        assertTrue(card.isFinishing());
        // Back finishes the card screen without starting anything itself.
        assertEquals(null, shadowOf(card).getNextStartedActivity());
        // The card screen's result is delivered to the result screen by hand, and that result is
        // what makes it start the level-up screen next.
        shadowOf(result).receiveResult(cardIntent, Activity.RESULT_OK, null);

        Intent levelIntent = Flows.nextStarted(result);
        assertEquals(LevelUpActivity.class.getName(), levelIntent.getComponent().getClassName());
        final LevelUpActivity levelUp = Robolectric.buildActivity(LevelUpActivity.class, levelIntent).setup().get();
        // Level 2 unlocks the 50/50 bonus, not yet Skip; the screen counts from level 1 up to 2.
        assertEquals(View.VISIBLE, levelUp.findViewById(R.id.level_up_activity_unlocked_bonus_fifty_fifty).getVisibility());
        assertEquals(View.GONE, levelUp.findViewById(R.id.level_up_activity_unlocked_bonus_skip).getVisibility());
        // The big number counts up from 1, so the test waits for its final text instead of
        // checking it at once.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) levelUp.findViewById(R.id.big_level_number)).getText().toString().equals("2");
            }
        });
    }
}
