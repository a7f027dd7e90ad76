/*
 * Plays a solo match as a guest, then opens the leaderboard for that match's category and checks
 * the global list. The ranks must run 1, 2, 3 down the laid-out rows, and exactly one row, the
 * guest's, must be highlighted with the header's rank and the score from the result screen. The
 * test then taps share and checks that a PNG was written into the cache's images folder behind the
 * file provider. Finally it switches to friends, cycles the activity through stop and restart, and
 * expects the connect button to start sign-in for a result.
 */
package com.belberio.apps.quiztube.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.match.result.SoloMatchResult;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.MatchPlay;
import com.belberio.apps.quiztube.testing.PlayerPage;
import com.belberio.apps.quiztube.testing.Wait;
import com.belberio.apps.quiztube.utils.NumberFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerPage.class)
public class LeaderboardTest {

    /**
     * The Robolectric application, used to read started intents and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theGlobalBoardRanksTheServersScoresFriendsAskAGuestToSignInAndShareSendsAPng() throws Exception {
        // A played match, sent from its result screen, gives the guest a score in its category.
        MatchPlay play = new MatchPlay();
        // The match result travels as a parcelable extra on the result screen's intent, and its
        // score is compared with the guest's row later.
        SoloMatchResult result = play.openResult(true).getIntent().getParcelableExtra("SoloResultActivity.Extra.EXTRA_SOLO_MATCH_RESULT");
        // start() only records an intent on the shadow application, and the next line reads that
        // intent back so the board is built with its extras.
        LeaderboardActivity.start(app, play.component.getThemeHolder().getCategoryByName("vHqk4fQt"));
        ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        final LeaderboardActivity board = controller.get();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) board.findViewById(R.id.leaderboard_global_view_list);
                // The list and its adapter can be missing until the screen binds the server data,
                // so both are checked before counting items.
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView list = (RecyclerView) board.findViewById(R.id.leaderboard_global_view_list);
        // Without an explicit measure and layout, the RecyclerView creates no child rows and the
        // loop below would find nothing to check.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Ranked from 1, the guest's row, at the rank the header shows, highlighted.
        int highlighted = 0;
        // Starting at 0 forces the first ranked row to read 1, and each later row must be one more
        // than the one before.
        int previousRank = 0;
        String userRank = ((TextView) board.findViewById(R.id.leaderboard_activity_header_user_rank)).getText().toString();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rank = (TextView) row.findViewById(R.id.view_leaderboard_item_rank);
            // Children without a rank view are not ranked rows and are skipped.
            if (rank == null) {
                continue;
            }
            int value = Integer.parseInt(rank.getText().toString());
            assertEquals(previousRank + 1, value);
            previousRank = value;
            if (row.findViewById(R.id.view_leaderboard_item_current_user_background).getVisibility() == View.VISIBLE) {
                highlighted++;
                assertEquals(board.getString(R.string.leaderboard_user_position, value), userRank);
                // The board ranks the score that the result screen showed.
                assertEquals(NumberFormatter.formatCount(result.getScore()), ((TextView) row.findViewById(R.id.view_leaderboard_item_score)).getText().toString());
            }
        }
        // The guest must appear in exactly one highlighted row.
        assertEquals(1, highlighted);

        Flows.freshFileProvider();
        board.findViewById(R.id.leaderboard_activity_share).performClick();
        // The share tap starts a chooser, and the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belberio.apps.quiztube.fileprovider", image.getAuthority());
        // The URI's last segment names the file in the cache's images folder, and a nonzero length
        // shows the image was really written.
        assertTrue(new File(app.getCacheDir(), "images/" + image.getLastPathSegment()).length() > 0);

        board.findViewById(R.id.leaderboard_activity_board_select_friends).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                View connect = board.findViewById(R.id.leaderboard_fb_connect_button);
                // The connect button is looked up each time because it is absent until the friends
                // view is shown.
                return connect != null && connect.isShown();
            }
        });
        // The player leaves the board and comes back to it.
        controller.pause().stop().restart().start().resume();
        board.findViewById(R.id.leaderboard_fb_connect_button).performClick();
        Intent signIn = shadowOf(board).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in is also recorded as started for a result, with request code 88.
        assertEquals(88, shadowOf(board).getNextStartedActivityForResult().requestCode);
    }
}
