package com.belberio.apps.quiztube.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.match.SoloMatch;
import com.belberio.apps.quiztube.match.result.SoloResultActivity;
import com.belberio.apps.quiztube.solorunner.CountDownProgressView;
import com.belberio.apps.quiztube.solorunner.SoloRunnerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A match played from the lobby as the player plays it: the page's part comes from
 * {@link PlayerPage}, which the test names in its config, and answers are touched on their cards.
 */
public final class MatchPlay {

    public final AppComponent component = QuizApp.getAppComponent(RuntimeEnvironment.getApplication());
    public final SoloRunnerActivity runner;
    public final SoloMatch match;
    public final View[] answers;
    /** Whether the page has played since the last answer. */
    private boolean playing;

    /** A new guest, past the first match's tutorial, starts a match from the lobby. */
    public MatchPlay() throws Exception {
        this(Flows.openLobby());
    }

    /** From the lobby, a player past the first match's tutorial starts a match. */
    public MatchPlay(LoadingGameActivity lobby) throws Exception {
        component.getFeatureDiscoveryManager().markInGameShown();
        lobby.findViewById(R.id.view_loading_game_play_btn).performClick();
        runner = Robolectric.buildActivity(SoloRunnerActivity.class, Flows.nextStarted(lobby)).setup().get();
        match = component.getMatchManager().getCurrentMatch();
        answers = new View[]{runner.findViewById(R.id.view_frame_solo_runner_answer_1),
                runner.findViewById(R.id.view_frame_solo_runner_answer_2),
                runner.findViewById(R.id.view_frame_solo_runner_answer_3),
                runner.findViewById(R.id.view_frame_solo_runner_answer_4)};
    }

    private boolean resultOpened() {
        Intent next = shadowOf(runner).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(SoloResultActivity.class.getName());
    }

    /** Waits until the round's countdown runs; false when the match has ended instead. */
    public boolean awaitRound(final int round) throws Exception {
        final CountDownProgressView countdown = (CountDownProgressView) runner.findViewById(R.id.view_frame_solo_runner_timer_progress);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                playing |= PlayerPage.answer();
                return resultOpened() || playing && match.getRounds().size() == round && countdown.getTimeToAnswer() > 0;
            }
        });
        return !resultOpened();
    }

    /** The shown card that holds the right answer, or a wrong one. */
    public View card(boolean right) {
        String answer = match.getCurrentAnswer().getAnswer();
        for (View card : answers) {
            String text = ((android.widget.TextView) card.findViewById(R.id.view_answer_text)).getText().toString();
            if (text.equals(answer) == right && card.getVisibility() == View.VISIBLE) {
                return card;
            }
        }
        return null;
    }

    /** Touches the right or a wrong card and waits until the round is recorded. */
    public void answer(boolean right) throws Exception {
        final int answered = match.getRounds().size() + 1;
        playing = false;
        long now = SystemClock.uptimeMillis();
        card(right).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Wait.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                playing |= PlayerPage.answer();
                return match.getRounds().size() == answered;
            }
        });
    }

    /** Plays every round right, or right on even rounds only; returns the result screen's intent. */
    public Intent play(boolean allRight) throws Exception {
        for (int round = 0; awaitRound(round); round++) {
            answer(allRight || round % 2 == 0);
        }
        return shadowOf(runner).getNextStartedActivity();
    }

    /**
     * Plays every round right, or right on even rounds only, and opens the result screen; returns
     * once the server's answer is in and the screen takes input.
     */
    public SoloResultActivity openResult(boolean allRight) throws Exception {
        SoloResultActivity result = Robolectric.buildActivity(SoloResultActivity.class, play(allRight)).setup().get();
        final View loader = result.findViewById(R.id.activity_solo_result_loader);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return loader.getVisibility() == View.GONE;
            }
        });
        return result;
    }
}
