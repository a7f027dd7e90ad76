/*
 * Hosts a PlayerFragment in a container built in code, passing the launch intent's extras on as
 * the fragment's arguments. Back presses reach the player as a cancel while it is attached. When
 * the activity finishes for good it tells SdkManager the player closed and sends the delegate one
 * status code describing the view.
 */
package com.bridano.sdkandroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.bridano.sdkandroid.core.BridaNoBase;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.SdkManager;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

import java.util.HashMap;

/**
 * Hosts the ad player for one campaign. When it closes, the app hears how the view ended.
 */
public class MovieActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.vc__container);
        setContentView(container);
        // On recreation the fragment manager restores the existing player, so it is added only on
        // a fresh start; adding it again would stack two players.
        if (savedInstanceState == null) {
            PlayerFragment player = new PlayerFragment();
            player.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.vc__container, player, "playerFragment")
                    .commit();
        }
    }

    /** Leaving the player cancels the view. */
    @Override
    public void onBackPressed() {
        PlayerFragment player = (PlayerFragment) getSupportFragmentManager().findFragmentByTag("playerFragment");
        if (player != null && player.isAdded()) {
            // The player handles the cancel instead of the default back behaviour.
            player.onUserCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager manager = SdkManager.getInstance();
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // close is reported only when the activity really ends.
        if (isFinishing() && manager != null) {
            manager.onPlayerClosed();
            BridaNoCallBack delegate = manager.getOptions().getDelegate();
            if (delegate != null) {
                HashMap<BridaNoBase.VCData, String> information = new HashMap<>();
                // equals is called on the OK constant's text, so a null status counts as not
                // watched rather than throwing. A status of OK yields VC_STATUS_CODE_SUCCESS; any
                // other, such as X, yields VC_STATUS_CODE_X.
                boolean watched = Campaign.CampaignStatus.OK.toString().equals(manager.getStatus());
                information.put(BridaNoBase.VCData.VC_DATA_STATUS_CODE,
                        watched ? "VC_STATUS_CODE_SUCCESS" : "VC_STATUS_CODE_" + manager.getStatus());
                delegate.bridaNoViewDidDisappearWithViewInformation(information);
            }
        }
    }
}
