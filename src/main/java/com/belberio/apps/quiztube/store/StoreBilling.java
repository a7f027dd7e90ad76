/*
 * Defines the billing contract the store uses: offers are read through getOffers and followed by
 * adding and removing OffersListener, purchase reports success, failure or cancellation to a
 * PurchaseListener, and a SetupListener hears readiness, errors and disconnection.
 * handleActivityResult takes the host activity's results.
 */
package com.belberio.apps.quiztube.store;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.belberio.apps.quiztube.store.StoreModels.Offer;

import java.util.List;

/**
 * The coin packs on sale through in-app billing, and their purchase.
 */
public interface StoreBilling {

    interface OffersListener {
        void onOffersLoaded(List<Offer> offers);

        void onOffersFailed();
    }

    interface PurchaseListener {
        void onPurchaseSuccess();

        void onPurchaseFailed();

        void onPurchaseCanceled();
    }

    interface SetupListener {
        void onReady();

        void onError();

        void onDisconnected();
    }

    void purchase(@NonNull AppCompatActivity activity, @NonNull String sku, @NonNull PurchaseListener listener);

    /**
     * Annotated non-null, so callers need no null check.
     */
    @NonNull
    List<Offer> getOffers();

    boolean isReady();

    void removeOffersListener(@NonNull OffersListener listener);

    void addOffersListener(@NonNull OffersListener listener);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void setSetupListener(@NonNull SetupListener listener);
}
