package com.belberio.apps.quiztube.crash_handler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belberio.apps.quiztube.authentication.AuthenticationActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * CrashActivity.java
 * <p>
 * Activity launched after a crash: restarts the app on the authentication screen,
 * or closes it when the previous crash happened less than a minute ago.
 */
public class CrashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking also stores this crash's time, so each creation of this screen counts as one
        // crash.
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(this.getIntent());
        if (wasCrashRecently()) {
            // If the crash is too recent, close the app to
            // prevent an endless loop of crashes.
            CustomActivityOnCrash.closeApplication(this, config);
        } else {
            // Restart the app on the authentication screen.
            Intent intent = new Intent(this, AuthenticationActivity.class);
            CustomActivityOnCrash.restartApplicationWithIntent(this, intent, config);
        }
    }

    /**
     * Stores the current time as the last crash time.
     *
     * @return true if the previous crash occurred within the last 60 seconds
     */
    private boolean wasCrashRecently() {
        SharedPreferences sharedPreferences
                = getSharedPreferences("CrashHandler", MODE_PRIVATE);

        // With no stored time the default 0 gives a huge gap, so a first crash always restarts.
        final long lastCrashTimeStamp = sharedPreferences.getLong("CrashHandler.Keys.KEY_LAST_CRASH_TIMESTAMP", 0);
        final long currentTimeStamp = System.currentTimeMillis();

        // Written before the comparison, so every crash resets the 60-second window, even one that
        // closes the app.
        sharedPreferences.edit()
                .putLong("CrashHandler.Keys.KEY_LAST_CRASH_TIMESTAMP", currentTimeStamp)
                .apply();

        // Example: previous at 100000 ms and now 130000 ms gives 30000 < 60000, so recent. A clock
        // set backwards also counts as recent.
        return (currentTimeStamp - lastCrashTimeStamp) < 60 * 1000;
    }
}
