package com.belberio.apps.quiztube.ads2;

import com.belberio.apps.quiztube.store.StoreModels;

/**
 * Ad Manager handles all Video Ads.
 */
public interface AdManager {

    /**
     * Cleans all services and listeners.
     */
    void destroy();

    /**
     * Initializes the ad providers for the given placement.
     */
    void init(android.support.v7.app.AppCompatActivity activity, String placement);

    /**
     * Registers a listener for ad events. A duplicate registration is ignored.
     */
    void addListener(AdListener adListener);

    /**
     * Resumes the {@link AdManager}.
     */
    void onResume();

    /**
     * Unregisters a listener. Removing one that is absent does nothing.
     */
    void removeListener(AdListener adListener);

    /**
     * Pauses the {@link AdManager}.
     */
    void onPause();

    /**
     * Checks if the ad is available.
     * @return true if the ad is ready, false otherwise.
     */
    boolean hasAvailableAd();

    /**
     * Checks if the ad is enabled.
     * @return true if the ad is enabled, false otherwise.
     */
    boolean isEnabled();

    /**
     * Display a video Ad.
     */
    void showAd();

    /**
     * Returns the store offer granted for watching a video.
     */
    StoreModels.PlainOffer getStoreOffer();
}
