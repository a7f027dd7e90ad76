/*
 * Adapts the AppLovin incentivized interstitial to AdProvider, acting as its reward, playback,
 * display and load listener, and forwards outcomes to AdListeners tagged "AppLovin" with the
 * placement name. init starts the SDK and creates the interstitial, so it must come before show.
 * show plays a preloaded ad, or else marks showPending and preloads, and adReceived then calls
 * show again to play it. Music is paused and restarted around video playback rather than in the
 * notify methods. The rewarded flag set by the reward callbacks decides at adHidden whether
 * listeners hear completion or failure.
 */
package com.belberio.apps.quiztube.ads2;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ads provider based on AppLovin SDK.
 */
class AppLovinProvider implements AppLovinAdRewardListener,
        AppLovinAdVideoPlaybackListener,
        AppLovinAdDisplayListener,
        AppLovinAdLoadListener,
        AdProvider {

    private AppLovinIncentivizedInterstitial interstitial;
    private android.support.v7.app.AppCompatActivity activity;

    private boolean showPending = false;
    private boolean loading = false;

    private final List<AdListener> listeners;
    private String placement;
    private boolean rewarded;
    private final SoundPlayer adTracker;

    AppLovinProvider(SoundPlayer adTracker) {
        Preconditions.checkNotNull(adTracker);

        this.adTracker = adTracker;
        listeners = new ArrayList<>();
    }

    void init(android.support.v7.app.AppCompatActivity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
        // The SDK is initialized with the application context, while the interstitial is bound to
        // the activity.
        AppLovinSdk.initializeSdk(this.activity.getApplicationContext());

        this.interstitial = AppLovinIncentivizedInterstitial.create(this.activity);
    }

    @Override
    public boolean isReady() {
        // Returns true unconditionally, so show returns true on every call.
        return true;
    }

    /**
     * Returns true whenever the ad is shown or queued. A queued ad plays from adReceived once
     * loading finishes.
     */
    @Override
    public boolean show() {
        boolean result = true;
        if (this.isReady()) {
            // While a load is in flight only the pending mark is set, and adReceived plays the ad
            // when it arrives.
            if (loading) {
                showPending = true;
            } else {
                if (interstitial.isAdReadyToDisplay()) {
                    // Cleared before each display so a reward from an earlier view cannot count
                    // for this one.
                    rewarded = false;
                    // This object is passed as the reward, playback and display listener, so the
                    // callbacks below fire for this view.
                    interstitial.show(activity,
                            this,
                            this,
                            this);
                } else {
                    showPending = true;
                    loadAd();
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    public void loadAd() {
        // preload reports back to this object through adReceived or failedToReceiveAd.
        this.interstitial.preload(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Dropping the pending mark on pause keeps a load that completes in the background from
        // displaying the ad by itself.
        showPending = false;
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
    public void destroy() {

    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        // Music pauses when the video starts and restarts in videoPlaybackEnded, whatever share of
        // the video was watched.
        adTracker.pauseMusic();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd,
                  double percentViewed,
                  boolean videoFullyWatched) {
        adTracker.startMusic();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        notifyLoaded();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Completion requires the reward callback userRewardVerified. The flag is cleared so the next view
        // starts unrewarded.
        if (rewarded) {
            rewarded = false;
            notifyCompleted();
        } else {
            notifyFailed();
        }
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        loading = false;

        // The flag is cleared before show is called, so if the ad is still not ready, show can
        // mark it pending and preload again.
        if (showPending) {
            showPending = false;
            show();
        }
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
        rewarded = true;
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        // Over-quota, rejected and failed validation all clear the flag, so adHidden reports these
        // views as failures.
        rewarded = false;
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        rewarded = false;
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
        rewarded = false;
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        // A declined view is reported as a failure at once.
        notifyFailed();
    }

    @Override
    public void failedToReceiveAd(int i) {
        // A failed preload reaches listeners as a failure, and the error code is ignored.
        notifyFailed();
    }

    private void notifyLoaded() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdReady("AppLovin", placement);
            }
        }
    }

    /**
     * These notify methods leave the music alone. videoPlaybackBegan and videoPlaybackEnded already
     * handle it.
     */
    private void notifyCompleted() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdCompleted("AppLovin", placement);
            }
        }
    }

    private void notifyFailed() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdFailed("AppLovin", placement);
            }
        }
    }
}
