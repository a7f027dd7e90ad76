package com.belberio.apps.quiztube.event;

import com.belberio.apps.quiztube.connectivity.NetworkType;
import com.belberio.apps.quiztube.game.EndGameRequest;

/**
 * A class used to track quiztube events on server and Facebook.
 */
public interface EventTracker {

    /**
     * The price goes to the server unchanged. For the Facebook log, currencyCode must be an ISO
     * 4217 code, or only that log is skipped.
     */
    void logPurchase(String productId, long originalPrice, String currencyCode);

    void logWatchVideo(String adProviderName, String context, boolean conversion);

    void logInterstitial(String adProviderName, String context, boolean conversion);

    void logMatchEnd(EndGameRequest gameResult, NetworkType networkType);
}
