/*
 * An activity that hosts a FrameSoloRunnerView and forwards its lifecycle to that view: onStart
 * calls onResume, onStop calls onPause, back presses call onLeaveRequested, and onDestroy calls
 * release along with whether the activity is being recreated for a configuration change. Immersive
 * mode is applied on creation and again on every focus change, and window transitions are disabled
 * both when the activity is launched from another activity and when it finishes.
 */
package com.belberio.apps.quiztube.solorunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Activity called to launch the solo runner View
 */
public class SoloRunnerActivity extends AppCompatActivity {

    private FrameSoloRunnerView runnerView;

    public static void launch(Context context) {
        Preconditions.checkNotNull(context);

        Intent intent = new Intent(context, SoloRunnerActivity.class);

        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; a pending
        // transition can only be overridden on an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        setContentView(R.layout.activity_solo_runner);

        runnerView = (FrameSoloRunnerView) findViewById(R.id.activity_solo_runner_view);

        // If initialization fails, the player is sent to the home screen and this activity closes.
        if (!runnerView.initialize(this)) {
            // failed to initialize view, get back to home.
            HomeActivity.startHome(this);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        runnerView.onResume();
    }

    @Override
    protected void onStop() {
        runnerView.onPause();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity by itself; the runner view
        // decides what to do.
        runnerView.onLeaveRequested();
    }

    @Override
    protected void onDestroy() {
        runnerView.release(isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again on every focus change, since a change in focus can bring
        // the system bars back.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
