/*
 * Maps a card level to a star color integer, resolving each color resource through the given
 * context at call time.
 */
package com.belberio.apps.quiztube.star;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.belberio.apps.quiztube.R;

/**
 * Color constants related to stars.
 *
 */
public final class StarColors {

    public static int getStarColor(Context context, int cardLevel) {
        switch (cardLevel) {
            case 0:
                return ContextCompat.getColor(context, R.color.stars_color_white);
            case 1:
                return ContextCompat.getColor(context, R.color.stars_color_bronze);
            case 2:
                return ContextCompat.getColor(context, R.color.stars_color_silver);
            case 3:
                return ContextCompat.getColor(context, R.color.stars_color_gold);
            default:
                // Levels outside 0..3 fail fast here instead of falling back to a default color.
                throw new IllegalArgumentException("the card level is unknown.");
        }
    }
}
