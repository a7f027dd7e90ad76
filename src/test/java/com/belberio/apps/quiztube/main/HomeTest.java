/*
 * Signs in a guest, opens the home screen with the intent from that flow, and waits for the theme
 * grid. It counts the theme items by view type and checks that the header shows the server's
 * starting 1000 coins and 5 of 5 lives. It then taps the first grid item and expects
 * ThemeActivity, and taps the coin counter and expects StoreActivity.
 */
package com.belberio.apps.quiztube.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;
import com.belberio.apps.quiztube.theme_view.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void headerShowsTheServersCoinsAndLivesAndTheGridOpensAThemeAndCoinsTheStore() throws Exception {
        // signInAsGuest returns the intent that leads to home, so the activity is built with the
        // same extras.
        Intent home = Flows.signInAsGuest();
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.home_view_recycler_view);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });

        int themes = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Only items of view type 0 are counted as themes.
            themes += grid.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        // The catalogue holds two themes.
        assertEquals(2, themes);

        TextView coins = (TextView) activity.findViewById(R.id.home_view_user_coins).findViewById(R.id.view_little_coin_text);
        assertEquals("1000", coins.getText().toString());
        TextView lives = (TextView) activity.findViewById(R.id.home_view_user_life).findViewById(R.id.view_little_life_number);
        assertEquals("5/5", lives.getText().toString());

        // Measuring and laying out the grid creates the view holders that
        // findViewHolderForAdapterPosition needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Flows.clickable picks the view within the item that handles the click.
        Flows.clickable(grid.findViewHolderForAdapterPosition(0).itemView).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // The theme is opened asynchronously, so the test peeks until an intent appears
                // and then consumes it on the next line.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(ThemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The click goes to the coin container inside the header's coin view, not to its text.
        activity.findViewById(R.id.home_view_user_coins).findViewById(R.id.view_little_coin_container).performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
