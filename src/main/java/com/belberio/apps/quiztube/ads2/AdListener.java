package com.belberio.apps.quiztube.ads2;

/**
 * Listens for Events with Ads.
 */
public interface AdListener {

    /**
     * Called when an ad is displayed.
     *
     * @param network   the name of the ads provider.
     * @param placement the name of the ad placement.
     */
    void onAdReady(String network, String placement);

    /**
     * Called when an ad successfully finish playing.
     *
     * @param network   the name of the ads provider.
     * @param placement the name of the ad placement.
     */
    void onAdCompleted(String network, String placement);

    /**
     * Called when an ad failed to load or to play.
     *
     * @param network   the name of the ads provider.
     * @param placement the name of the ad placement.
     */
    void onAdFailed(String network, String placement);
}
