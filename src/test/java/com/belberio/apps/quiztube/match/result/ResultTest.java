/*
 * Exercises the solo result screen after a match played through MatchPlay. The main test checks
 * the round numbering, the server's coin and star rewards, the draw bar, the doubling of stars by
 * video on both server and app, and that each round's question is stored in the content provider.
 * The other tests check that a new best score after an earlier result left with back shows the
 * leaderboard tutorial, and that sharing the certificate writes a PNG served by the file provider.
 * The last test checks that GradientProgress draws its fill from inside its left padding.
 */
package com.belberio.apps.quiztube.match.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.draw.DrawBar;
import com.belberio.apps.quiztube.utils.NumberFormatter;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.score_certificate.CertificateActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.MatchPlay;
import com.belberio.apps.quiztube.testing.PlayerPage;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerPage.class)
public class ResultTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of a TextView, found by id, on the result screen.
     */
    private static String text(SoloResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void theResultShowsTheServersRewardsStarsDoubleAfterAVideoAndRoundsAreStored() throws Exception {
        // Set up before the match, ahead of the x2 video tap further down.
        Flows.startVideosPastBridaNo();
        final MatchPlay play = new MatchPlay();
        // With false, the played match has 3 right answers of 5, as asserted below.
        final SoloResultActivity result = play.openResult(false);
        SoloMatchResult match = result.getIntent().getParcelableExtra("SoloResultActivity.Extra.EXTRA_SOLO_MATCH_RESULT");
        int correct = 0;
        for (SoloRound round : match.getRounds()) {
            correct += round.isCorrect() ? 1 : 0;
        }
        // Copied into a final local so that the anonymous Callable can read it.
        final int right = correct;

        // The rounds are numbered from 1.
        final RecyclerView rows = (RecyclerView) result.findViewById(R.id.activity_solo_result_recycler_view);
        final int count = match.getRounds().size();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the adapter holds one row per round.
                return rows.getAdapter().getItemCount() == count;
            }
        });
        rows.measure(0, 0);
        // Without a layout pass the RecyclerView has no children for getChildAt to return.
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < count; i++) {
            // Row i must show i + 1.
            assertEquals(String.valueOf(i + 1), ((TextView) rows.getChildAt(i).findViewById(R.id.view_solo_round_order)).getText().toString());
        }

        // The server pays 20 coins a right answer and, as the screen counts them, a star for each
        // fifth of the card progress crossed: 3 right answers of 5 take a fresh card to 0.75.
        assertEquals(3, right);
        // With 3 right answers this is the label for 60 coins, which is the value the coins bar
        // should settle on.
        final String coinsWon = result.getString(R.string.solo_result_coins, right * 20);
        result.findViewById(R.id.activity_solo_result_next_btn).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return text(result, R.id.activity_solo_result_coins_bar_value).equals(coinsWon);
            }
        });
        // 1000 + 3 × 20 = 1060.
        assertEquals(1000 + right * 20, play.component.getCoinsHolder().getBalance());
        // Progress of 0.75 crosses the fifths at 0.2, 0.4 and 0.6, which gives 3 stars.
        assertEquals(3, play.component.getThemeManager().getStars());
        // Each star flies into the draw bar, which ends at 3/5.
        final DrawBar drawBar = (DrawBar) result.findViewById(R.id.activity_solo_result_draw_bar);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // The bar's value of 300 is the 3/5 that the earlier comment gives.
                return drawBar.getDrawProgress() == 300;
            }
        });
        assertEquals(NumberFormatter.formatCount(match.getScore()), text(result, R.id.activity_solo_result_score));

        // The stars won are doubled after a video, on the server and in the app alike.
        Flows.withText(drawBar, "x2").performClick();
        // The profile is polled until the server holds 6 stars, double the 3 won, and the app's
        // own count is then polled separately.
        Wait.forProfile("\"stars\":6,");
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return play.component.getThemeManager().getStars() == 6;
            }
        });

        // Each round's question is stored through the provider.
        Set<String> stored = new HashSet<>();
        // Reads the played_question rows for the match's original category, collecting their
        // question ids into a set for the checks below.
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.belberio.apps.quiztube.database.quiztube_provider/played_question"),
                new String[]{"question_id"}, "playlist_id = ?", new String[]{match.getOriginalCategoryId()}, null);
        while (cursor.moveToNext()) {
            stored.add(cursor.getString(0));
        }
        cursor.close();
        for (SoloRound round : match.getRounds()) {
            assertTrue(stored.contains(round.getQuizEntry().getEntryId()));
        }
    }

    @Test
    public void aNewBestScoreAfterAResultLeftWithBackShowsTheLeaderboardTutorial() throws Exception {
        // The first result is left with back, and the second match, played from the lobby with
        // true, brings the new best score.
        new MatchPlay().openResult(false).onBackPressed();
        SoloResultActivity result = new MatchPlay(Flows.lobby()).openResult(true);
        final View hand = result.findViewById(R.id.activity_solo_result_hand_leaderboard_tuto);
        // The hand is placed over the leaderboard button once the screen is laid out.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // A right margin above 0 shows that the hand was positioned after layout, not just
                // made visible.
                return hand.getVisibility() == View.VISIBLE && ((FrameLayout.LayoutParams) hand.getLayoutParams()).rightMargin > 0;
            }
        });
        assertEquals(View.VISIBLE, result.findViewById(R.id.activity_solo_result_leaderboard_tuto_message).getVisibility());
    }

    @Test
    public void theCertificateIsSharedAsAPngThroughTheFileProvider() throws Exception {
        Flows.freshFileProvider();
        SoloResultActivity result = new MatchPlay().openResult(false);
        result.findViewById(R.id.activity_solo_result_share_btn).performClick();
        Intent opened = Flows.nextStarted(result);
        assertEquals(CertificateActivity.class.getName(), opened.getComponent().getClassName());

        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class, opened).setup().get();
        certificate.findViewById(R.id.activity_share_score_share).performClick();
        // The share tap starts a chooser, and the send intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = Flows.nextStarted(certificate).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belberio.apps.quiztube.fileprovider", uri.getAuthority());
        // The URI names the file that the provider serves from the app's certificate folder.
        assertEquals("score_certificates", uri.getPathSegments().get(0));
        byte[] header = new byte[4];
        // The file is read from the files directory under the folder named by the URI's first
        // segment.
        try (InputStream png = new FileInputStream(new File(app.getFilesDir(), "score_certificates/" + uri.getLastPathSegment()))) {
            // Exactly four bytes must be read, so a short or empty file fails here.
            assertEquals(4, png.read(header));
        }
        // These are the first four bytes of the PNG signature, 0x89 followed by "PNG", and
        // ISO-8859-1 maps each byte to one char.
        assertEquals("\u0089PNG", new String(header, "ISO-8859-1"));
    }

    @Test
    public void theXpBarFillsFromInsideItsPaddingAndIsEmptyAtZero() {
        GradientProgress bar = new GradientProgress(app);
        bar.setPadding(20, 0, 0, 0);
        // Exact specs fix the size at 220 × 10, so with 20 of left padding 200 pixels remain for
        // the bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 220, 10);
        final List<RectF> drawn = new ArrayList<>();
        // The overridden canvas records each rounded rectangle it is asked to draw, and entry 1 is
        // checked as the fill.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(new RectF(rect));
            }
        };

        // The background spans 20 to 220, so half the bar fills 20 to 120.
        bar.setProgress(0.5f);
        bar.draw(canvas);
        // 20 + 0.5 × 200 = 120 for the right edge.
        assertEquals(new RectF(20, 0, 120, 10), drawn.get(1));
        drawn.clear();
        bar.setProgress(0);
        bar.draw(canvas);
        // At zero the fill's right edge stays on the padding at 20, so nothing is filled.
        assertEquals(20, drawn.get(1).right, 0);
    }
}
