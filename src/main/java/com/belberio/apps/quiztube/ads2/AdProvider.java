package com.belberio.apps.quiztube.ads2;

/**
 * Defines an adsProvider.
 */
public interface AdProvider {

    /**
     * Registers a listener for ready, completed and failed events. Every provider here ignores a
     * listener that is already registered.
     */
    void addListener(AdListener adListener);

    /**
     * Checks if the ad is available.
     *
     * @return true if the ad is ready, false otherwise.
     */
    boolean isReady();

    /**
     * Display an available Ad.
     *
     * @return true if the ad was shown or is pending, false otherwise.
     */
    boolean show();

    /**
     * Resumes the Adprovider.
     */
    void onResume();

    /**
     * Pauses the AdProvider.
     */
    void onPause();

    /**
     * Releases resources used by the provider.
     * After this call, all usage of {@link AdProvider} is forbided.
     */
    void destroy();
}
