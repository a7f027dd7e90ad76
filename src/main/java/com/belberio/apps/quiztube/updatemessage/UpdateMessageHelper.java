/*
 * Shows the update dialog when the app-wide strategy says so, then marks it shown. Returns whether
 * the dialog was shown.
 */
package com.belberio.apps.quiztube.updatemessage;

import android.support.v7.app.AppCompatActivity;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.util.Preconditions;

public final class UpdateMessageHelper {

    public static boolean showIfNeeded(AppCompatActivity activity) {
        Preconditions.checkNotNull(activity);

        boolean shown = false;

        final UpdateMessageStrategy strategy = QuizApp.getAppComponent(activity).getUpdateMessageManager();
        if (strategy.shouldShow()) {
            UpdateMessageDialog.show(activity);

            // Marked right after the show request rather than on dismissal, so the message counts
            // as shown even if it is closed at once.
            strategy.markShown();
            shown = true;
        }

        return shown;
    }
}
