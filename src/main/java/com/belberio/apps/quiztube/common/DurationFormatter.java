/*
 * Formats a millisecond duration as hours, minutes and seconds with localized unit suffixes,
 * writing into a caller-supplied StringBuilder that is cleared first so it can be reused.
 */
package com.belberio.apps.quiztube.common;

import android.content.res.Resources;

import com.belberio.apps.quiztube.R;

public final class DurationFormatter {

    public static String formatDuration(StringBuilder stringBuilder, Resources res, long duration) {

        // Integer division drops leftover milliseconds: 3,725,400 ms gives 1 hour, 2 minutes, 5
        // seconds.
        long hour = duration / (1_000 * 60 * 60);
        duration -= hour * (1_000 * 60 * 60);
        long minute = duration / (1_000 * 60);
        duration -= minute * (1_000 * 60);
        long second = duration / 1_000;

        stringBuilder.setLength(0);
        // The hour part is omitted when zero, but minutes always appear, even as 0.
        if (hour != 0) {
            stringBuilder
                    .append(hour)
                    .append(res.getText(R.string.format_timer_hour))
                    .append(' ');
        }
        stringBuilder
                .append(minute)
                .append(res.getText(R.string.format_timer_minute))
                .append(' ');
        stringBuilder
                .append(second)
                .append(res.getText(R.string.format_timer_second));

        return stringBuilder.toString();
    }

}
