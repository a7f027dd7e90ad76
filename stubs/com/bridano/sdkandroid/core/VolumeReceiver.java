// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// Tracks the volume changes made while an ad plays.
package com.bridano.sdkandroid.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VolumeReceiver extends BroadcastReceiver {

    private final Campaign campaign;
    private final AppSettings settings;

    public VolumeReceiver(Campaign campaign, AppSettings settings) {
        this.campaign = campaign;
        this.settings = settings;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
        AdEventDispatcher.dispatch(EventContext.getInstance(), campaign,
                volume == 0 ? Campaign.AdEventType.AdVideoVolumeMute : Campaign.AdEventType.AdVideoVolumeUnmute,
                null, settings, "VolumeReceiver");
    }
}
