// Stand-in for the BridaNo ad SDK's entry class (not served by any registry; ad services are not
// rebuilt). Once initialised, each placement has a stand-in campaign ready, and playing it opens
// the SDK's player through BridaNoVideoManager.
package com.bridano.sdkandroid;

import android.app.Activity;
import android.content.Context;

import com.bridano.sdkandroid.core.EventContext;
import com.bridano.sdkandroid.core.SdkManager;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

public class BridaNo {

    private static final BridaNo INSTANCE = new BridaNo();

    private BridaNoVideoManager manager;

    public static BridaNo getInstance() {
        return INSTANCE;
    }

    public void setVerboseTag(boolean verbose) {
    }

    public void init(Context context, String appId, BridaNoCallBack callBack) {
        if (manager == null) {
            manager = new BridaNoVideoManager(context, EventContext.getInstance());
        }
        manager.getOptions().setDelegate(callBack);
        callBack.bridaNoCampaignsUpdate();
    }

    /** Campaigns are not refreshed in the background, so there is nothing to resume. */
    public void onStart() {
    }

    public void onStop() {
    }

    public boolean videoIsAvailableForPlacement(String placementId) {
        return manager != null && manager.isReady() && manager.findReadyCampaign(placementId) != null;
    }

    public void playAdForPlacement(Activity activity, String placementId, int animationId) {
        manager.showVideo(activity, placementId, animationId);
    }
}
