package com.belberio.apps.quiztube.minversion;

import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.common.update.TimedUpdateTask;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A manager that tells if the current app version is still above the minimum version given by the server.
 */
public class MinAppVersionManager extends TimedUpdateTask {

    // region Constants

    private static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    private static final String TAG = MinAppVersionManager.class.getName();

    /**
     * Preference key under which the min. version code is stored.
     */
    private static final String KEY_MIN_VERSION_CODE = "MinAppVersionManager.KEY_MIN_VERSION_CODE";

    // endregion

    // region Fields

    private MinVersionApi api;

    /**
     * -1 means no minimum is known, and getUpdateStatus then reports 0.
     */
    private int minVersionCode = -1;

    // endregion

    // region Constructor

    public MinAppVersionManager(MinVersionApi api, SharedPreferences preferences) {
        // The key and interval go to TimedUpdateTask; loadSavedVersion below relies on isExpired
        // and preferences from it.
        super(preferences, "MinAppVersionManager.Keys.KEY_LAST_UPDATE_TIME", UPDATE_INTERVAL_MS);
        this.api = api;

        // A saved minimum whose update time has expired is dropped, so a stale value is not
        // enforced at startup.
        loadSavedVersion();
    }

    // endregion

    // region Accessors

    /**
     * Returns the app current update status. This depends of the min. version and the current app version.
     * @return the app update status.
     */
    public int getUpdateStatus() {
        // 0: unknown minimum; 1: built-in version code meets it; 2: it is below. E.g. a minimum of
        // 10010800 gives 2.
        if (minVersionCode == -1) {
            return 0;
        } else {
            // Compare the built-in version code with the min. version code
            return 10010700 >= minVersionCode ? 1 : 2;
        }
    }

    // endregion

    // region MinAppVersionManager

    @Override
    protected boolean refreshFromServer() {
        // execute() blocks until the reply arrives, so this must not run on the main thread.
        // Returns true only when a successful reply was stored.
        Call<MinVersionResponse> call = api.fetchMinVersion();
        try {

            boolean result;

            Response<MinVersionResponse> response = call.execute();
            if (response != null && response.body() != null) {
                if (! response.isSuccessful()) {
                    minVersionCode = -1;
                    result = false;
                } else {
                    minVersionCode = response.body().getVersionCode();
                    // A server value of 0, including a missing versionCode field left at Gson's
                    // default, means no minimum.
                    if (minVersionCode == 0) {
                        minVersionCode = -1;
                    }
                    // Only a successful reply is persisted; failures reset the in-memory value but
                    // keep the saved one.
                    saveVersionCode();
                    result = true;
                }
            } else {
                if(response != null) {
                    Crashlytics.log("Get version code body not accurate :"+response.body());
                } else {
                    Crashlytics.log("Get version code body empty");
                }

                result = false;
            }
            return result;
        } catch (IOException e) {
            Log.w(TAG, "updateStatus: fail to get min app version", e);
            minVersionCode = -1;
            return false;
        }
    }

    // endregion

    // region Private methods

    /**
     * Saves {@link #minVersionCode} to the preferences.
     */
    private void saveVersionCode() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_MIN_VERSION_CODE, minVersionCode);
        // commit() writes synchronously, so the value is stored before refreshFromServer returns.
        editor.commit();
    }

    /**
     * Loads the saved version code into {@link #minVersionCode}.
     */
    private void loadSavedVersion() {
        // An expired update time means the saved minimum may be stale, so it is ignored.
        if (isExpired()) {
            minVersionCode = -1;
        } else {
            minVersionCode = preferences.getInt(KEY_MIN_VERSION_CODE, -1);
        }
    }

    // endregion
}
