/*
 * Builds a DrawBar from an empty attribute set and feeds it progress and a title. It then reads
 * the bar's child views by position and clicks the draw button.
 */
package com.belberio.apps.quiztube.draw;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawBarTest {

    @Test
    public void showsTheCountAndProgressItIsGivenAndReportsTheDrawCard() {
        DrawBar bar = new DrawBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        final List<String> clicks = new ArrayList<>();
        bar.setDrawButtonListener(new DrawBar.DrawButtonListener() {
            @Override
            public void onDrawClicked() {
                clicks.add("draw");
            }

            @Override
            public void onDoubleStarsClicked() {
                clicks.add("double");
            }
        });

        // The counter asserted below, 2/5, matches 250 and 500 counted in steps of 100.
        bar.updateProgress(250, 500, 100);
        bar.setTitle("2 stars to the next draw", 30, false);

        // Children are found by index: the title is at 0, and at 1 is a row whose child 2 is the
        // counter and child 3 the draw button.
        ViewGroup row = (ViewGroup) bar.getChildAt(1);
        assertEquals(250, bar.getDrawProgress());
        assertEquals("2/5", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("2 stars to the next draw", ((TextView) bar.getChildAt(0)).getText().toString());

        row.getChildAt(3).performClick();
        // Only the draw callback fired, and only once.
        assertEquals("[draw]", clicks.toString());
    }
}
