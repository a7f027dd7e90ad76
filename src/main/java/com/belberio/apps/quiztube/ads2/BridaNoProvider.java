/*
 * Adapts the Bridano SDK instance to AdProvider and reports to AdListeners tagged "BRIDANO" with
 * the placement id. Unlike most of the other providers it never loads on demand: isReady asks the
 * SDK whether a video exists for the placement, and show plays only in that case. The SDK's view
 * callbacks become onAdReady when the view appears, and completion or failure when it disappears,
 * judged by the status code it returns.
 */
package com.belberio.apps.quiztube.ads2;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.util.Preconditions;
import com.bridano.sdkandroid.BridaNo;
import com.bridano.sdkandroid.core.BridaNoBase;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ads provider based on Bridano sdk.
 */

class BridaNoProvider implements AdProvider, BridaNoCallBack {

    private BridaNo bridaNo;
    private android.support.v7.app.AppCompatActivity activity;
    private String placementId;
    private List<AdListener> listeners;
    private final SoundPlayer adTracker;

    BridaNoProvider(SoundPlayer adTracker) {
        Preconditions.checkNotNull(adTracker);

        this.adTracker = adTracker;
        // The SDK instance is fetched in the constructor, so lifecycle calls made before init do
        // not hit a null reference.
        this.bridaNo = BridaNo.getInstance();
        this.bridaNo.setVerboseTag(false);
        this.listeners = new ArrayList<>();
    }

    public void init(android.support.v7.app.AppCompatActivity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        // This object is passed as the SDK callback, so the bridaNo methods below receive its
        // events.
        this.bridaNo.init(this.activity.getApplicationContext(), "YOUR_BRIDANO_APP_ID", this);
    }

    @Override
    public void onResume() {
        this.bridaNo.onStart();
    }

    @Override
    public void onPause() {
        this.bridaNo.onStop();
    }

    @Override
    public void destroy() {
        // After destroy bridaNo is null, so any later call to onResume, onPause, isReady or show
        // throws NullPointerException.
        bridaNo = null;
        activity = null;
        listeners.clear();
    }

    @Override
    public boolean isReady() {
        boolean isAvailable = this.bridaNo.videoIsAvailableForPlacement(this.placementId);
        return isAvailable;
    }

    @Override
    public boolean show() {
        // Stays false when the SDK has no video for the placement; nothing plays and no listener
        // is told.
        boolean result = false;
        if (this.isReady()) {
            // Music pauses before playback and is restarted by the notify methods or, when there
            // are no listeners, in the disappear callback.
            adTracker.pauseMusic();
            bridaNo.playAdForPlacement(this.activity, this.placementId, -1);
            result = true;
        }
        return result;
    }

    @Override
    public void addListener(AdListener adListener) {
        synchronized (listeners) {
            if (!listeners.contains(adListener)) {
                listeners.add(adListener);
            }
        }
    }

    @Override
    public void bridaNoCampaignsUpdate() {

    }

    @Override
    public void bridaNoViewWillAppear() {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdReady("BRIDANO", this.placementId);
            }
        }
    }

    @Override
    public void bridaNoViewDidDisappearWithViewInformation(HashMap<BridaNoBase.VCData, String> videoInformation) {
        if (!listeners.isEmpty()) {
            // Only a status code equal to "VC_STATUS_CODE_SUCCESS", ignoring case, counts as
            // completion; any other value is a failure.
            if (videoInformation.get(BridaNoBase.VCData.VC_DATA_STATUS_CODE).equalsIgnoreCase("VC_STATUS_CODE_SUCCESS")) {
                notifyCompleted();
            } else {
                notifyFailed();
            }
        } else {
            // With no listeners nothing is notified, but the music that show paused still has to
            // restart.
            adTracker.startMusic();
        }
    }

    @Override
    public void bridaNoDidValidateView(HashMap<BridaNoBase.VCData, String> videoInformation) {

    }

    private void notifyCompleted() {
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdCompleted("BRIDANO", this.placementId);
            }
        }
    }

    private void notifyFailed() {
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdFailed("BRIDANO", this.placementId);
            }
        }
    }
}
