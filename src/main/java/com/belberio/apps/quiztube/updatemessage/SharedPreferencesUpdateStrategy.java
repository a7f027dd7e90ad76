package com.belberio.apps.quiztube.updatemessage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Stores a single int in private preferences. It reads as -1 until markShown writes 1.
 */
class SharedPreferencesUpdateStrategy implements UpdateMessageStrategy {
    /**
     * This strategy need a context. To avoid possible leaks, ensure the used context will have a long living.
     */
    private Context context;
    private final SharedPreferences preferences;

    SharedPreferencesUpdateStrategy(Context context) {
        Preconditions.checkNotNull(context);
        this.context = context;
        // The file name and key must not change, or existing installs lose the flag and see the
        // message again.
        preferences = context.getSharedPreferences("UpdateMessageStrategy.Preferences", Context.MODE_PRIVATE);
    }

    @Override public boolean shouldShow() {
        // -1 means the message has never been marked as shown
        final int shownVersion = preferences.getInt("UpdateMessageStrategy.Keys.KEY_VERSION_SHOWN", -1);
        final boolean shouldShow;

        // No stored value and install time equals update time means a fresh install. Storing 1 now
        // makes later calls return false as well.
        if (shownVersion == -1
                && !isAppUpdated(context)) {
            //the message haven't been shown yet but the app is a fresh install, mark it as seen
            markShown();
            shouldShow = false;
        } else {
            // After an update with nothing stored, -1 != 1 gives true. Once 1 is stored, this is
            // false.
            shouldShow = shownVersion != 1;
        }

        return shouldShow;
    }

    @Override public boolean markShown() {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("UpdateMessageStrategy.Keys.KEY_VERSION_SHOWN", 1);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    /**
     * Check if the app is updated or reinstalled using package's installation and update dates.
     * @param context used to access package's info
     * @return true if app is not a fresh install else false
     */
    private boolean isAppUpdated(Context context) {
        boolean updated = false;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SharedPreferencesUpdate", "Couldn't get package info to check if update");
        }

        if (packageInfo != null) {
            // Equal times mean no update since install. A failed package lookup also counts as not
            // updated.
            if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                updated = true;
            }
        }

        return updated;
    }
}
