/*
 * Wraps the AdMob rewarded-video ad as an AdProvider and turns its callbacks into AdListener
 * events tagged "ADMOB" with the ad unit id. init must run before show, destroy or any notify
 * path, since it creates rewardedAd and registers this object as its listener. show either plays a
 * loaded ad or sets showPending and starts a single load, and onRewardedVideoAdLoaded then plays
 * the pending ad. The rewarded flag decides at close whether listeners hear completion or failure,
 * and both outcomes restart the music through the shared SoundPlayer.
 */
package com.belberio.apps.quiztube.ads2;

import android.app.Activity;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads provider based on AdMob sdk.
 */
class AdMobProvider implements AdProvider, RewardedVideoAdListener {

    private RewardedVideoAd rewardedAd;
    private Activity activity;
    private String adUnitId;

    /**
     * showPending records that show was called before an ad had loaded; loading stops a second
     * request from starting while one is in flight.
     */
    private boolean showPending = false;
    private boolean loading = false;

    private final List<AdListener> listeners;
    /**
     * Reset by show() and set by onRewarded. onRewardedVideoAdClosed reads it to tell a rewarded
     * view from an abandoned one.
     */
    private boolean rewarded = false;
    private SoundPlayer adTracker;

    AdMobProvider(SoundPlayer adTracker) {
        Preconditions.checkNotNull(adTracker);

        this.adTracker = adTracker;
        listeners = new ArrayList<>();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Plays the ad that show queued, then clears the pending mark so a later load does not
        // play it again.
        if (showPending) {
            rewardedAd.show();
            showPending = false;
        }
        loading = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Listeners receive onAdReady when the ad opens, not when it finishes loading.
        notifyLoaded();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (rewarded) {
            notifyCompleted();
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;

        // notifyCompleted is done onAdClosed with our implementation.
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Clearing loading lets the next show start a fresh request.
        loading = false;
        notifyFailed();
    }

    /**
     * The activity is kept because resume, pause and destroy pass it back to the SDK.
     */
    void init(android.support.v7.app.AppCompatActivity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;

        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this.activity);
        this.rewardedAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void destroy() {
        // rewardedAd is only set by init, so calling destroy before init throws
        // NullPointerException.
        rewardedAd.destroy(this.activity);
        listeners.clear();
    }

    @Override
    public void addListener(AdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean isReady() {
        // Returns true without asking the SDK, so the manager treats this provider as ready
        // whenever its turn comes and show loads on demand.
        return true;
    }

    @Override
    public boolean show() {
        rewarded = false;
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
            showPending = false;
        } else {
            showPending = true;
            if (!loading) {
                loadAd();
            }
        }
        // Returns true in both branches, matching the AdProvider rule that a pending ad counts as
        // shown.
        return true;
    }

    @Override
    public void onResume() {
        // The null check lets lifecycle calls arrive before init has created the ad object.
        if (rewardedAd != null) {
            rewardedAd.resume(this.activity);
        }
    }

    @Override
    public void onPause() {
        if (rewardedAd != null) {
            rewardedAd.pause(this.activity);
        }
    }

    /**
     * The guard repeats the check in show, so a direct call also cannot stack requests.
     */
    private void loadAd() {
        if (!loading) {
            loading = true;
            rewardedAd.loadAd(this.adUnitId,
                    new AdRequest.Builder().build());
        }
    }

    private void notifyLoaded() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdReady("ADMOB", adUnitId);
            }
        }
    }

    private void notifyCompleted() {
        // Music restarts before the listeners run, whatever the outcome.
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdCompleted("ADMOB", adUnitId);
            }
        }
    }

    private void notifyFailed() {
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdFailed("ADMOB", adUnitId);
            }
        }
    }

}
