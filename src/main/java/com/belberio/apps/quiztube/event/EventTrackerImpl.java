/*
 * Sends analytics events to the game server and, for purchases, to the Facebook app events logger
 * as well. Each public log method builds a JSON envelope holding the user id, or
 * "userNotConnected" when no profile is loaded, plus an "events" array with one single-key object
 * naming the event type. sendEvent passes that envelope to EventApi asynchronously and ignores the
 * outcome. Only logPurchase reports to Facebook; the other methods go to the server alone.
 */
package com.belberio.apps.quiztube.event;

import android.os.Bundle;
import android.util.Log;

import com.belberio.apps.quiztube.connectivity.NetworkType;
import com.belberio.apps.quiztube.game.EndGameRequest;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Currency;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EventTrackerImpl implements EventTracker {

    private final EventApi api;
    private final ProfileSession userRepository;
    private final AppEventsLogger facebookLogger;

    /**
     * Used only by logMatchEnd, to turn the game result into a JSON tree.
     */
    private final Gson gson;

    EventTrackerImpl(EventApi api, ProfileSession userRepository, AppEventsLogger facebookLogger) {
        Preconditions.checkNotNull(api);
        Preconditions.checkNotNull(userRepository);
        Preconditions.checkNotNull(facebookLogger);
        this.api = api;
        this.userRepository = userRepository;
        this.facebookLogger = facebookLogger;
        gson = new Gson();
    }

    @Override
    public void logPurchase(String productId, long originalPrice, String currencyCode) {
        // server log
        JsonObject event = new JsonObject();
        ProfileInfo profileInfo = userRepository.getProfile();
        // The profile is read when the event is logged, so events sent before sign-in carry the
        // placeholder id.
        event.addProperty("uid", (profileInfo != null) ? profileInfo.getId() : "userNotConnected");

        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("key", productId);
        jsonObject1.addProperty("price", originalPrice);
        jsonObject1.addProperty("currency", currencyCode);

        JsonObject eventJson = new JsonObject();
        eventJson.add("in_app", jsonObject1);

        JsonArray jsonArray = new JsonArray();
        // For a product "coins" priced 199 in "EUR", the body becomes
        // {"uid":…,"events":[{"in_app":{"key":"coins","price":199,"currency":"EUR"}}]}.
        jsonArray.add(eventJson);

        event.add("events", jsonArray);

        // sendEvent only queues the request, so the Facebook log below runs straight after it.
        // That log catches its own currency errors, so a bad code never stops the server event.
        sendEvent(event);

        // Facebook log
        logPurchaseOnFacebook(productId, originalPrice, currencyCode);
    }

    @Override
    public void logWatchVideo(String source, String placement, boolean conversion) {
        // server log
        JsonObject event = new JsonObject();
        ProfileInfo profileInfo = userRepository.getProfile();
        event.addProperty("uid", profileInfo != null ? profileInfo.getId() : "userNotConnected");

        JsonObject jsonObject1 = new JsonObject();
        // The source is lowercased, so provider names reach the server in one case however they
        // were spelled.
        jsonObject1.addProperty("source", source.toLowerCase());
        jsonObject1.addProperty("placement", placement);
        jsonObject1.addProperty("conversion", conversion);

        JsonObject eventJson = new JsonObject();
        eventJson.add("watch_video", jsonObject1);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(eventJson);

        event.add("events", jsonArray);

        // Unlike logPurchase, nothing is sent to Facebook here.
        sendEvent(event);
    }

    @Override
    public void logInterstitial(String source, String placement, boolean conversion) {
        // server log
        JsonObject event = new JsonObject();
        ProfileInfo profileInfo = userRepository.getProfile();
        event.addProperty("uid", profileInfo != null ? profileInfo.getId() : "userNotConnected");

        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("source", source.toLowerCase());
        jsonObject1.addProperty("placement", placement);
        jsonObject1.addProperty("conversion", conversion);

        JsonObject eventJson = new JsonObject();
        // Same shape as logWatchVideo; only the event key differs.
        eventJson.add("interstitial", jsonObject1);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(eventJson);

        event.add("events", jsonArray);

        sendEvent(event);
    }

    @Override
    public void logMatchEnd(EndGameRequest gameResult, NetworkType networkType) {
        // server log
        JsonObject event = new JsonObject();
        ProfileInfo profileInfo = userRepository.getProfile();
        event.addProperty("uid", profileInfo != null ? profileInfo.getId() : "userNotConnected");

        // Serializes the result using its Gson field names. A null result becomes JsonNull, which
        // the check below skips, so it is sent as it is.
        JsonElement jsonElement = gson.toJsonTree(gameResult);

        // network_kind is added only when the result serializes to a JSON object, and it holds the
        // network type's toString value.
        if (jsonElement instanceof JsonObject) {
            ((JsonObject) jsonElement).addProperty("network_kind", networkType.toString());
        }

        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("end_match", jsonElement);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject1);

        event.add("events", jsonArray);

        sendEvent(event);
    }

    //////////////////////////////////////
    // Private Methods
    //////////////////////////////////////

    private void sendEvent(JsonElement body) {
        // enqueue runs the request asynchronously. Both callbacks are empty, so an error status or
        // a network failure is dropped with no retry and no log.
        Call<Void> call = api.sendEvent(body);
        // fire and forget: the result is ignored
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * @param productId         product id that has been purchase
     * @param originalPrice     price
     * @param priceCurrencyCode currency
     */
    private void logPurchaseOnFacebook(String productId,
                                       long originalPrice,
                                       String priceCurrencyCode) {
        // send log to Facebook
        try {
            Bundle bundle = new Bundle();
            // One item per purchase, identified by the product id and typed as a product.
            bundle.putInt("fb_num_items", 1);
            bundle.putString("fb_content_id", productId);
            bundle.putString("fb_content_type", "product");

            // Currency.getInstance throws IllegalArgumentException for a code that is not a known
            // ISO 4217 currency, and the catch below turns that into an error log.
            Currency currencyInstance = Currency.getInstance(priceCurrencyCode);
            // The long is converted unscaled, so a price of 199 is reported to Facebook as 199,
            // not 1.99.
            BigDecimal price = BigDecimal.valueOf(originalPrice);
            facebookLogger.logPurchase(price, currencyInstance, bundle);
        } catch (IllegalArgumentException e) {
            Log.e("EventSenderImpl", "logPurchaseOnFacebook failed", e);
        }
    }
}
