package com.belberio.apps.quiztube.solorunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.match.SoloMatch;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.match.result.SoloResultActivity;
import com.belberio.apps.quiztube.network.HttpClientFactory;
import com.belberio.apps.quiztube.network.NetworkModule;
import com.belberio.apps.quiztube.network.ServerUrls;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.PlayerPage;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerPage.class)
public class MatchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = QuizApp.getAppComponent(app);
    private SoloRunnerActivity runner;
    private SoloMatch match;
    private AnswerView[] answers;
    /** Whether the page has played since the last answer. */
    private boolean playing;

    @After
    public void newPlayersStartAtLevelOne() {
        System.clearProperty("gameserver.start_level");
    }

    /** From the lobby, a player past the first match's tutorial starts a match. */
    private void startMatch() throws Exception {
        LoadingGameActivity lobby = Flows.openLobby();
        component.getFeatureDiscoveryManager().markInGameShown();
        lobby.findViewById(R.id.view_loading_game_play_btn).performClick();
        runner = Robolectric.buildActivity(SoloRunnerActivity.class, Flows.nextStarted(lobby)).setup().get();
        match = component.getMatchManager().getCurrentMatch();
        answers = new AnswerView[]{
                (AnswerView) runner.findViewById(R.id.view_frame_solo_runner_answer_1),
                (AnswerView) runner.findViewById(R.id.view_frame_solo_runner_answer_2),
                (AnswerView) runner.findViewById(R.id.view_frame_solo_runner_answer_3),
                (AnswerView) runner.findViewById(R.id.view_frame_solo_runner_answer_4)};
    }

    private boolean resultOpened() {
        Intent next = shadowOf(runner).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(SoloResultActivity.class.getName());
    }

    /** Waits, playing the page's part, until the round's countdown runs or the match has ended. */
    private boolean awaitRound(final int round) throws Exception {
        final CountDownProgressView countdown = (CountDownProgressView) runner.findViewById(R.id.view_frame_solo_runner_timer_progress);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                playing |= PlayerPage.answer();
                return resultOpened() || playing && match.getRounds().size() == round && countdown.getTimeToAnswer() > 0;
            }
        });
        return !resultOpened();
    }

    private AnswerView shown(String text, boolean same) {
        for (AnswerView answer : answers) {
            if (answer.getText().equals(text) == same && answer.getVisibility() == View.VISIBLE) {
                return answer;
            }
        }
        return null;
    }

    private void touch(AnswerView answer) {
        playing = false;
        long now = SystemClock.uptimeMillis();
        answer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static String fromServer(final String path, final String expected) throws Exception {
        final OkHttpClient client = HttpClientFactory.create(new NetworkModule()).get();
        final String[] answer = new String[1];
        Wait.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                answer[0] = client.newCall(new Request.Builder().url(path).build()).execute().body().string();
                return answer[0].contains(expected);
            }
        });
        return answer[0];
    }

    @Test
    public void aMatchAnsweredRightAndWrongEndsInTheResultWithItsScore() throws Exception {
        startMatch();
        int right = 0;
        for (int round = 0; awaitRound(round); round++) {
            boolean answerRight = round % 2 == 0;
            touch(shown(match.getCurrentAnswer().getAnswer(), answerRight));
            right += answerRight ? 1 : 0;
            final int answered = round + 1;
            Wait.until(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    playing |= PlayerPage.answer();
                    return match.getRounds().size() == answered;
                }
            });
        }

        SoloMatchResult result = shadowOf(runner).getNextStartedActivity()
                .getParcelableExtra("SoloResultActivity.Extra.EXTRA_SOLO_MATCH_RESULT");
        long score = 0;
        int correct = 0;
        for (SoloRound round : result.getRounds()) {
            // A wrong answer scores nothing; a right one by its time.
            assertEquals(round.isCorrect(), round.getScore() > 0);
            correct += round.isCorrect() ? 1 : 0;
            score += round.getScore();
        }
        assertEquals(right, correct);
        assertEquals(score, result.getScore());
        assertTrue(result.getRounds().size() > right);
    }

    @Test
    public void fiftyFiftyRemovesTwoWrongAnswersAndSpendsItsCoins() throws Exception {
        // The bonus unlocks at level 2.
        System.setProperty("gameserver.start_level", "2");
        startMatch();
        awaitRound(0);
        View fiftyFifty = runner.findViewById(R.id.view_frame_solo_runner_bonus_fifty_fifty);
        assertTrue(fiftyFifty.isEnabled());

        fiftyFifty.performClick();

        int hidden = 0;
        for (AnswerView answer : answers) {
            hidden += answer.getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        assertEquals(2, hidden);
        assertEquals(View.VISIBLE, shown(match.getCurrentAnswer().getAnswer(), true).getVisibility());
        assertEquals(850, component.getCoinsHolder().getBalance());
        fromServer(ServerUrls.apiUrl() + "v1/user/" + component.getUserManager().getProfile().getId(), "\"value\":850");
    }

    @Test
    public void leavingFromThePauseDialogSendsTheMatchAsAbandoned() throws Exception {
        startMatch();
        awaitRound(0);
        String matchId = match.getMatchId();

        runner.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_pause_leave).performClick();

        assertTrue(runner.isFinishing());
        String events = fromServer(ServerUrls.eventUrl() + "event", matchId);
        assertTrue(events.contains("end_match"));
    }
}
