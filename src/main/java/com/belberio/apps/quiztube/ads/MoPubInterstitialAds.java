/*
 * Wraps MoPub interstitials as a three-stage pipeline. load() creates a request held in loadingAd,
 * the load callback moves it to readyAd, and show() moves it to shownAd until its dismissal
 * destroys it. Because load() does nothing while an ad is loading or ready, only one request is in
 * flight at a time. The listener callbacks report each shown ad to the analytics tracker once, as
 * clicked or not clicked.
 */
package com.belberio.apps.quiztube.ads;

import android.app.Activity;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.util.Preconditions;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Implementation of {@link InterstitialAds} which use the ad manager MoPub to fetch {@link
 * MoPubInterstitial}.
 */
public class MoPubInterstitialAds implements InterstitialAds, MoPubInterstitial.InterstitialAdListener {

    private final EventTracker analytics;
    /**
     * Each ad sits in at most one of these three slots at a time, and load() checks the first two
     * so it does not start a second request.
     */
    private MoPubInterstitial loadingAd;
    private MoPubInterstitial readyAd;
    private MoPubInterstitial shownAd;
    // Whether the shown ad was clicked, so that its dismissal is not logged as a non-click.
    private boolean clicked;

    /**
     * Set on each load() and reused by the click and dismissal logs, so those logs carry the id
     * that was resolved most recently.
     */
    private String adUnitId;
    private Activity activity;

    public MoPubInterstitialAds(Activity activity,
                                EventTracker analytics) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(analytics);
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public void destroy() {
        if (loadingAd != null) {
            loadingAd.setInterstitialAdListener(null);
            loadingAd.destroy();
        }
        if (readyAd != null) {
            readyAd.setInterstitialAdListener(null);
            readyAd.destroy();
        }
        if (shownAd != null) {
            shownAd.setInterstitialAdListener(null);
            shownAd.destroy();
            shownAd = null;
        }
        activity = null;
    }

    @Override
    public void load() {
        // Once destroy() has cleared activity, no new request can start.
        if (loadingAd == null && readyAd == null && activity != null) {
            adUnitId = resolveAdUnitId();
            loadingAd = new MoPubInterstitial(activity, adUnitId);
            loadingAd.setInterstitialAdListener(this);
            loadingAd.setTesting(false);
            loadingAd.load();
        }
    }

    @Override
    public boolean isReady() {
        return readyAd != null && readyAd.isReady();
    }

    @Override
    public boolean show() {
        boolean show = false;
        if (readyAd != null && readyAd.isReady()) {
            // Keeping the ad in shownAd lets destroy() release it while it is still on screen.
            // Clearing readyAd frees the pipeline so the next load() can fetch another ad.
            shownAd = readyAd;
            readyAd.show();
            readyAd = null;
            show = true;
        }
        return show;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        loadingAd = null;
        readyAd = interstitial;
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // Clearing both slots lets a later load() retry.
        interstitial.destroy();
        loadingAd = null;
        readyAd = null;
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        clicked = false;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        clicked = true;
        analytics.logInterstitial("MOPUB", adUnitId, true);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // A clicked ad was already logged as true in onInterstitialClicked, so only dismissals
        // without a click log false here.
        if (!clicked) {
            analytics.logInterstitial("MOPUB", adUnitId, false);
        }
        // The identity check stops a callback from an older ad from clearing a newer shown ad.
        if (interstitial == shownAd) {
            shownAd = null;
        }
        interstitial.destroy();
    }

    // Private

    private String resolveAdUnitId() {
        // Picks the tablet ad unit when the is_tablet_10_inch resource is true for the current
        // configuration.
        return activity.getResources().getBoolean(R.bool.is_tablet_10_inch)
                ? "YOUR_MOPUB_TABLET_10_INCH_AD_UNIT_ID" : "YOUR_MOPUB_AD_UNIT_ID";
    }
}
