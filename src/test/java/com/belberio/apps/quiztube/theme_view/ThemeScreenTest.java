package com.belberio.apps.quiztube.theme_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.category.CategoryLockedActivity;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    @Test
    public void aNewPlayersCategoryIsLockedAndTooFewCoinsOpenTheStore() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Flows.signInAsGuest()).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.home_view_recycler_view);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        Flows.clickable(grid.findViewHolderForAdapterPosition(0).itemView).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(home).getNextStartedActivity();

        final ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        final RecyclerView categories = (RecyclerView) theme.findViewById(R.id.theme_view_recycler_view);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0;
            }
        });
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        int cards = 0;
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            cards += categories.getAdapter().getItemViewType(i) == 10 ? 1 : 0;
        }
        // The theme's two categories of the catalogue.
        assertEquals(2, cards);
        Flows.clickable(categories.findViewHolderForAdapterPosition(0).itemView).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(theme).peekNextStartedActivity() != null;
            }
        });
        Intent locked = shadowOf(theme).getNextStartedActivity();
        assertEquals(CategoryLockedActivity.class.getName(), locked.getComponent().getClassName());

        // Unlocking costs more than a new player's 1000 coins: the store opens.
        final CategoryLockedActivity lockedScreen = Robolectric.buildActivity(CategoryLockedActivity.class, locked).setup().get();
        lockedScreen.findViewById(R.id.category_locked_view_buy_btn).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(lockedScreen).peekNextStartedActivity() != null;
            }
        });
        assertEquals(StoreActivity.class.getName(),
                shadowOf(lockedScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
