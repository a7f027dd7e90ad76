/*
 * Plays solo matches through MatchPlay from a new guest's lobby, with the PlayerPage shadow acting
 * as the web player. One match is answered right only on even rounds and checked round by round
 * against its result. The fifty-fifty bonus is checked on screen, in the coin balance and in the
 * server's profile. Leaving from the pause dialog is checked against the event the server
 * receives.
 */
package com.belberio.apps.quiztube.solorunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.network.ServerUrls;
import com.belberio.apps.quiztube.testing.MatchPlay;
import com.belberio.apps.quiztube.testing.PlayerPage;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerPage.class)
public class MatchTest {

    @After
    public void newPlayersStartAtLevelOne() {
        // System properties live for the whole test JVM, so a level set by one test would
        // otherwise carry into the next.
        System.clearProperty("gameserver.start_level");
    }

    @Test
    public void aMatchAnsweredRightAndWrongEndsInTheResultWithItsScore() throws Exception {
        MatchPlay play = new MatchPlay();
        // play(false) answers right on rounds 0, 2, 4…; the extra key is where the result screen's
        // intent holds the match result.
        SoloMatchResult result = play.play(false)
                .getParcelableExtra("SoloResultActivity.Extra.EXTRA_SOLO_MATCH_RESULT");

        long score = 0;
        int right = 0;
        for (SoloRound round : result.getRounds()) {
            // Right on even rounds; a wrong answer scores nothing, a right one by its time.
            assertEquals(round.getOrder() % 2 == 1, round.isCorrect());
            assertEquals(round.isCorrect(), round.getScore() > 0);
            right += round.isCorrect() ? 1 : 0;
            score += round.getScore();
        }
        assertEquals(score, result.getScore());
        // At least one wrong round shows the mixed pattern was really played.
        assertTrue(result.getRounds().size() > right);
    }

    @Test
    public void fiftyFiftyRemovesTwoWrongAnswersAndSpendsItsCoins() throws Exception {
        // The bonus unlocks at level 2.
        System.setProperty("gameserver.start_level", "2");
        MatchPlay play = new MatchPlay();
        // The bonus can only be used once the first round's countdown is running.
        play.awaitRound(0);
        View fiftyFifty = play.runner.findViewById(R.id.view_frame_solo_runner_bonus_fifty_fifty);
        assertTrue(fiftyFifty.isEnabled());

        fiftyFifty.performClick();

        int hidden = 0;
        for (View answer : play.answers) {
            hidden += answer.getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        // Exactly two of the four cards go invisible, and the right answer's card stays shown.
        assertEquals(2, hidden);
        assertEquals(View.VISIBLE, play.card(true).getVisibility());
        assertEquals(850, play.component.getCoinsHolder().getBalance());
        // The same balance must then show up in the profile the server holds, not only on the
        // device.
        Wait.forProfile("\"value\":850");
    }

    @Test
    public void leavingFromThePauseDialogSendsTheMatchAsAbandoned() throws Exception {
        MatchPlay play = new MatchPlay();
        play.awaitRound(0);
        String matchId = play.match.getMatchId();

        // Back opens the pause dialog rather than leaving the match.
        play.runner.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_pause_leave).performClick();

        assertTrue(play.runner.isFinishing());
        // The event sent for this match id must be end_match, so the match is reported even though
        // it was left unfinished.
        assertTrue(Wait.forServer(ServerUrls.eventUrl() + "event", matchId).contains("end_match"));
    }
}
