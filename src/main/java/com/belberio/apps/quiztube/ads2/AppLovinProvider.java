package com.belberio.apps.quiztube.ads2;

import com.applovin.d.j;
import com.applovin.d.q;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ads provider based on AppLovin SDK.
 */
class AppLovinProvider implements com.applovin.d.c_2,
        com.applovin.d.d_2,
        com.applovin.d.e,
        j,
        AdProvider {

    /**
     * Created in init(). show() and loadAd() require init() to have run first.
     */
    private com.applovin.adview.c_2 interstitial;
    private android.support.v7.app.e activity;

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

    void init(android.support.v7.app.e activity, String placement) {
        this.activity = activity;
        this.placement = placement;
        q.b(this.activity.getApplicationContext());

        this.interstitial = com.applovin.adview.c_2.a(this.activity);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Returns true whenever the ad is shown or queued. A queued ad plays from a(appLovinAd) once
     * loading finishes.
     */
    @Override
    public boolean show() {
        boolean result = true;
        if (this.isReady()) {
            if (loading) {
                showPending = true;
            } else {
                if (interstitial.a()) {
                    // Cleared before each display, so a reward from an earlier view cannot count
                    // for this one.
                    rewarded = false;
                    // This object is passed three times because it implements every listener
                    // interface that call takes.
                    interstitial.a(activity,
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
        this.interstitial.a(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Drops a queued show, so an ad that finishes loading after the pause does not open on its
        // own.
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
    public void b_(com.applovin.d.a_2 appLovinAd) {
        // Music is paused and restarted here, not in the notify methods as other providers do.
        adTracker.pauseMusic();
    }

    @Override
    public void a(com.applovin.d.a_2 appLovinAd,
                  double percentViewed,
                  boolean videoFullyWatched) {
        adTracker.startMusic();
    }

    @Override
    public void b(com.applovin.d.a_2 appLovinAd) {
        notifyLoaded();
    }

    @Override
    public void a_(com.applovin.d.a_2 appLovinAd) {
        // Completion requires the reward callback a(ad, map). The flag is cleared so the next view
        // starts unrewarded.
        if (rewarded) {
            rewarded = false;
            notifyCompleted();
        } else {
            notifyFailed();
        }
    }

    /**
     * Clears loading first, so the re-entrant show() below takes the display path instead of
     * queuing again.
     */
    @Override
    public void a(com.applovin.d.a_2 appLovinAd) {
        loading = false;

        if (showPending) {
            showPending = false;
            show();
        }
    }

    @Override
    public void a(com.applovin.d.a_2 appLovinAd, Map map) {
        rewarded = true;
    }

    @Override
    public void b(com.applovin.d.a_2 appLovinAd, Map map) {
        notifyFailed();
    }

    @Override
    public void c(com.applovin.d.a_2 appLovinAd, Map map) {
        notifyFailed();
    }

    @Override
    public void a(com.applovin.d.a_2 appLovinAd, int i) {
        notifyFailed();
    }

    @Override
    public void c_(com.applovin.d.a_2 appLovinAd) {
        notifyFailed();
    }

    @Override
    public void a(int i) {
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
     * These notify methods leave the music alone. b_ and the three-argument a callback already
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
