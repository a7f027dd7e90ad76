package com.belberio.apps.quiztube.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;

/**
 * Asks the player for a rating, and opens the app's page in the store where it is given.
 */
public final class AppRater {

    private AppRater() {
    }

    /** Opens the rating popup. */
    public static void show(Context context) {
        RatingActivity.start(context);
    }

    /**
     * Tries the store app first, then its web page; a toast is shown only when neither can be
     * opened.
     */
    public static void openStore(Context context) {
        final String appPackageName = context.getPackageName();
        final int flags = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)).addFlags(flags));
        } catch (ActivityNotFoundException ignored) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(flags));
            } catch (ActivityNotFoundException ignored1) {
                Toast.makeText(context, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
