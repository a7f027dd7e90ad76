/*
 * Shows a dialog that the user cannot dismiss with back or an outside tap. Its reload button
 * closes the dialog, shows a short reloading toast and then runs the given callback.
 */
package com.belberio.apps.quiztube.solorunner;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;

final class PlaybackErrorDialog {

    static void show(final Context context, final Runnable onReload) {
        View reloadView = LayoutInflater.from(context).inflate(R.layout.view_solorunner_playback_error, null);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppTheme_GameDialog)
                .setView(reloadView)
                .setCancelable(false)
                .create();

        // Because the dialog is not cancelable, the user can only close it through this button,
        // and closing it this way always runs onReload.
        reloadView.findViewById(R.id.view_solorunner_playback_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Toast.makeText(context, R.string.playback_error_reloading, Toast.LENGTH_SHORT).show();

                onReload.run();
            }
        });
        dialog.show();
    }
}
