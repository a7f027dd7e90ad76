/*
 * Dialog fragment that shows the update message with OK and Rate buttons. OK just dismisses. Rate
 * records the rating through the network and rating managers, opens the store, then dismisses.
 * When the dialog is dismissed, a hosting activity that implements Listener is notified, except
 * after Rate.
 */
package com.belberio.apps.quiztube.updatemessage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.rating.AppRater;
import com.belberio.apps.quiztube.util.Preconditions;

public class UpdateMessageDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set before dismiss() in the Rate branch so that onDismiss skips the listener.
     */
    private boolean userRated;

    //region creation & start

    static UpdateMessageDialog newInstance() {
        return new UpdateMessageDialog();
    }

    public static void show(AppCompatActivity activity) {
        Preconditions.checkNotNull(activity);
        showDialog(activity);
    }

    private static void showDialog(AppCompatActivity activity) {
        final UpdateMessageDialog dialog = newInstance();
        // Shown with a null tag, so the fragment cannot later be found by tag.
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    //endregion

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getContext();

        // Inflated with no parent because the AlertDialog supplies the container through setView.
        final View dialogView =
                LayoutInflater.from(context).inflate(R.layout.view_update_message_dialog, null);
        dialogView.findViewById(R.id.view_install_message_dialog_ok).setOnClickListener(this);
        dialogView.findViewById(R.id.view_install_message_dialog_rate).setOnClickListener(this);

        return new AlertDialog.Builder(context)
                .setView(dialogView)
                .create();
    }

    //region click actions

    private void rateApp(Context context) {
        // The rate is sent through the network manager first, then the rating manager marks the
        // app as rated.
        QuizApp.getAppComponent(context).getNetworkManager().rateFromUpdate();
        QuizApp.getAppComponent(context).getRatingManager().markAsRated();
    }

    @Override public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.view_install_message_dialog_ok:
                dismiss();
                break;
            case R.id.view_install_message_dialog_rate:
                userRated = true;
                final Context context = v.getContext();
                rateApp(context);
                AppRater.openStore(context);
                dismiss();
                break;
            default:
                // Only the OK and Rate views use this listener; any other id throws.
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + id);
        }
    }

    //endregion

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Dismissal by OK, Back or an outside tap all reach this, and each of them notifies the
        // listener.
        if (!userRated) notifyDismissed();
    }

    private void notifyDismissed() {
        final FragmentActivity activity = getActivity();

        // Nothing happens if the fragment has no activity or the activity does not implement
        // Listener.
        if (activity instanceof Listener) {
            ((Listener) activity).onUpdateMessageDismissed();
        }
    }

    //region listener

    public interface Listener {
        void onUpdateMessageDismissed();
    }

    //endregion
}
