/*
 * Maps a theme entry's id to a drawable resource, choosing between a list image and a larger
 * detail variant. Any id outside the fixed set fails fast instead of falling back to a default
 * image.
 */
package com.belberio.apps.quiztube.theme;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.belberio.apps.quiztube.R;

/**
 * Returns theme image's drawable resources
 */
public final class ThemeImages {
    @DrawableRes
    public static int getImageResource(@NonNull ThemeEntry themeEntry, boolean isDetail) {
        @DrawableRes int resId;

        // A String switch compares ids with equals, so an id must match exactly, case included; a
        // null id throws NullPointerException before any case is tried.
        switch (themeEntry.getThemeId()) {
            case "Xn4KCVNH":
                resId = isDetail ? R.drawable.theme_rnb_detail : R.drawable.theme_rnb;
                break;
            case "6wNs5PM4":
                resId = isDetail ? R.drawable.theme_hit_detail : R.drawable.theme_hit;
                break;
            case "gHy9AbGT":
                resId = isDetail ? R.drawable.theme_tv_movie_detail : R.drawable.theme_tv_movie;
                break;
            case "E2yRfZr3":
                resId = isDetail ? R.drawable.theme_rap_detail : R.drawable.theme_rap;
                break;
            case "NeCeXj8x":
                resId = isDetail ? R.drawable.theme_pop_detail : R.drawable.theme_pop;
                break;
            case "H5m5ADyu":
                resId = isDetail ? R.drawable.theme_dance_detail : R.drawable.theme_dance;
                break;
            case "EYjwUvWT":
                resId = isDetail ? R.drawable.theme_anime_detail : R.drawable.theme_anime;
                break;
            case "8uhL8Exb":
                resId = isDetail ? R.drawable.theme_fr_detail : R.drawable.theme_fr;
                break;
            case "udQPs2A7":
                resId = isDetail ? R.drawable.theme_rock_detail : R.drawable.theme_rock;
                break;
            // Reached for every id not listed above, so a new theme needs both of its drawables
            // and its own case here before its image can be shown.
            default:
                throw new IllegalArgumentException("Unknown theme id " + themeEntry.getThemeId());
        }

        return resId;
    }

}
