/*
 * Adapts an InMobi interstitial to AdProvider and reports to AdListeners tagged "InMobi", with the
 * numeric placement id turned into text. init sets up the SDK and the interstitial and must come
 * before show. show plays a ready ad, or else queues it with showPending and starts one load
 * guarded by loading; onAdLoadSucceeded clears the guard and calls show again for a queued ad. The
 * rewarded flag, reset at each display and set by onAdRewardActionCompleted, decides at
 * onAdDismissed whether listeners hear completion or failure.
 */
package com.belberio.apps.quiztube.ads2;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.util.Preconditions;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ads provider based on InMobi sdk.
 */
class InMobiProvider implements AdProvider, InMobiInterstitial.InterstitialAdListener2 {

    private InMobiInterstitial interstitial;

    private boolean showPending = false;
    private boolean loading = false;

    private final List<AdListener> listeners;
    /**
     * Held as a long because the interstitial takes it in that form; listeners get it as a string
     * through String.valueOf.
     */
    private long placementId;

    private boolean rewarded = false;
    private final SoundPlayer adTracker;

    InMobiProvider(SoundPlayer adTracker) {
        Preconditions.checkNotNull(adTracker);

        this.adTracker = adTracker;
        listeners = new ArrayList<>();
    }

    void init(android.support.v7.app.AppCompatActivity activity, long placementId) {
        this.placementId = placementId;
        InMobiSdk.init(activity.getApplicationContext(), "YOUR_INMOBI_ACCOUNT_ID");
        interstitial = new InMobiInterstitial(activity, this.placementId, this);
    }

    @Override
    public boolean isReady() {
        // Returns true unconditionally, so the manager picks this provider whenever its turn comes
        // and show loads on demand.
        return true;
    }

    @Override
    public boolean show() {
        // A load already in flight only needs the pending mark, and onAdLoadSucceeded plays the ad
        // when the load ends.
        if (loading) {
            showPending = true;
        } else {
            if (interstitial.isReady()) {
                adTracker.pauseMusic();
                // Cleared before each display so a reward from an earlier view does not carry
                // over.
                rewarded = false;
                interstitial.show();
            } else {
                showPending = true;
                loadAd();
            }
        }
        // Returns true whether the ad played or was queued, as the AdProvider contract allows.
        return true;
    }

    public void loadAd() {
        if (!loading) {
            loading = true;
            interstitial.load();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Clearing the pending mark on pause keeps a load that ends in the background from opening
        // the ad by itself.
        showPending = false;
    }

    @Override
    public void addListener(AdListener adListener) {
        if (!listeners.contains(adListener)) {
            listeners.add(adListener);
        }
    }

    @Override
    public void destroy() {

    }

    private void notifyLoaded() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdReady("InMobi", String.valueOf(placementId));
            }
        }
    }

    private void notifyCompleted() {
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdCompleted("InMobi", String.valueOf(placementId));
            }
        }
    }

    private void notifyFailed() {
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdFailed("InMobi", String.valueOf(placementId));
            }
        }
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Clearing loading lets the next show retry, and the failure reaches listeners with the
        // music restarted.
        loading = false;
        notifyFailed();
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        loading = false;

        if (showPending) {
            // Cleared before show is called so that show can set it again if the ad is still not
            // ready.
            showPending = false;
            show();
        }
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial,
                                          Map<Object, Object> map) {
        rewarded = true;
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        // A display failure is reported at once, whatever the rewarded flag says.
        notifyFailed();
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        notifyLoaded();
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        if (rewarded) {
            // Reset here too, so a later dismissal without a fresh show is not counted as
            // rewarded.
            rewarded = false;
            notifyCompleted();
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

    }
}
