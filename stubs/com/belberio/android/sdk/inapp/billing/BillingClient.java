// Stand-in for the maker's in-app billing SDK (not served by any registry; billing services are
// not rebuilt). It answers unpaid: setup succeeds, the inventory holds no purchase and no store
// details, every purchase flow ends in failure and nothing can be consumed. Answers arrive on the
// main thread, as the store's do.
package com.belberio.android.sdk.inapp.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BillingClient {

    /** Told of the inventory that queryInventoryAsync loaded. */
    public interface SetupListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    /** Told when startSetup is done. */
    public interface InventoryListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BillingClient(Context context) {
    }

    public void startSetup(final InventoryListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful"));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, List<String> subscriptionSkus,
            final SetupListener listener) throws BillingException {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory loaded"), new Inventory());
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final PurchaseListener listener)
            throws BillingException {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, "Not paid"), null);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) throws BillingException {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, new BillingResult(BillingResult.ERROR, "Nothing to consume"));
            }
        });
    }

    /** No purchase flow leaves this app, so no result is the store's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
