/*
 * Adapts the Vungle publisher instance to AdProvider and reports to AdListeners tagged "VUNGLE"
 * with the placement it was set up with. init reports whether setup worked, and the manager drops
 * the provider when it returns false. Readiness comes straight from the SDK's isAdPlayable, and
 * show plays only when that is true, reporting a failure itself otherwise. The SDK's start and end
 * events become onAdReady and then completion or failure, with the music paused at show and
 * restarted on either outcome.
 */
package com.belberio.apps.quiztube.ads2;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.util.Preconditions;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;
import com.vungle.publisher.VunglePubBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads provider based on vungle sdk.
 */
public class VungleProvider implements AdProvider, EventListener {

    private VunglePubBase vunglePub;
    private String placementId;
    private String currentPlacement;

    private final SoundPlayer adTracker;
    private final List<AdListener> listeners;

    public VungleProvider(SoundPlayer adTracker) {
        Preconditions.checkNotNull(adTracker);
        this.adTracker = adTracker;
        listeners = new ArrayList<>();
    }

    boolean init(android.support.v7.app.AppCompatActivity activity, String placementId) {
        boolean result = true;

        this.placementId = placementId;
        // vunglePub is stored before the config check, so destroy can still clear listeners after
        // a failed init.
        this.vunglePub = VunglePub.getInstance();
        vunglePub.init(activity, this.placementId);

        AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
        // A missing global config makes init return false without registering this listener or
        // setting currentPlacement.
        if (globalAdConfig != null) {
            globalAdConfig.setBackButtonImmediatelyEnabled(false);
            globalAdConfig.setIncentivized(false);
            globalAdConfig.setOrientation(Orientation.autoRotate);
            vunglePub.addEventListeners(this);

            // currentPlacement carries the id into the notifications and stays null if init
            // failed.
            currentPlacement = placementId;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onResume() {
        vunglePub.onResume();
    }

    @Override
    public void onPause() {
        vunglePub.onPause();
    }

    @Override
    public boolean isReady() {
        // This answers from the SDK rather than returning true, so the manager skips Vungle when
        // no ad is playable.
        boolean isAvailable = vunglePub.isAdPlayable();
        return isAvailable;
    }

    @Override
    public boolean show() {
        boolean result;
        if (isReady()) {
            adTracker.pauseMusic();
            vunglePub.playAd();
            result = true;
        } else {
            // When no ad is playable, failure is reported at once, and in the manager that
            // advances the rotation.
            notifyFailed();
            result = false;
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
    public void destroy() {
        synchronized (listeners) {
            listeners.clear();
        }
        // Removes this object's SDK listener registrations after the local list has been cleared.
        vunglePub.clearEventListeners();
    }

    private void notifyLoaded() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdReady("VUNGLE", currentPlacement);
            }
        }
    }

    private void notifyCompleted() {
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdCompleted("VUNGLE", currentPlacement);
            }
        }
    }

    private void notifyFailed() {
        adTracker.startMusic();

        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAdFailed("VUNGLE", currentPlacement);
            }
        }
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // Completion depends only on wasSuccessfulView; a call-to-action click does not change the
        // outcome.
        if (wasSuccessfulView) {
            notifyCompleted();
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onAdStart() {
        notifyLoaded();
    }

    @Override
    public void onAdUnavailable(String s) {
        // The reason text is ignored, and any unavailability counts as a failure.
        notifyFailed();
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

    }

    @Override
    public void onAdPlayableChanged(boolean b) {

    }
}
