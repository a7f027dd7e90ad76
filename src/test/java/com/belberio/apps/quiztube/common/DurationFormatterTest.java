/*
 * Checks DurationFormatter's text for two millisecond durations, using the app's resources and one
 * shared StringBuilder.
 */
package com.belberio.apps.quiztube.common;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DurationFormatterTest {

    @Test
    public void formatsHoursMinutesAndSecondsAndDropsZeroHours() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        StringBuilder sb = new StringBuilder();
        // 3,723,000 ms is 3723 s, which is 1 h, 2 min and 3 s.
        assertEquals("1h 2m 3s", DurationFormatter.formatDuration(sb, res, 3_723_000L));
        // 59,999 ms truncates to 59 s; the zero hour is dropped but the zero minute is kept, and
        // no text from the first call carries over in the shared builder.
        assertEquals("0m 59s", DurationFormatter.formatDuration(sb, res, 59_999L));
    }
}
