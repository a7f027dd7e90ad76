package com.belberio.apps.quiztube.ads;

/**
 * A thin abstraction over our ad provider for interstitial (full screen) ads.
 */
public interface InterstitialAds {

    /**
     * Destroy any ressource retained by this.
     */
    void destroy();

    /**
     * Start loading an instance of interstitial. The obtained instance
     * could be shown later using {@link #show()}.
     */
    void load();

    /**
     * Whether a loaded instance is waiting to be shown.
     */
    boolean isReady();

    /**
     * Shows previously loaded instance to user.
     *
     * @return whether an ad was shown.
     */
    boolean show();
}
