package com.belberio.apps.quiztube.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Lets the player pick an app to watch a round's song video.
 */
public final class VideoChooser {

    private VideoChooser() {
    }

    public static void showVideoChooser(Activity activity, String ytid, String artist, String title, String thumbnail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + ytid));
        activity.startActivity(Intent.createChooser(intent, artist + " - " + title));
    }
}
