/*
 * Runs the in-app coin store. It seeds offers with built-in fallback prices, sets up the billing
 * client, and after a successful inventory query refreshes prices and records purchases that are
 * still unconsumed. A purchase goes from purchase() through the billing purchase flow to
 * rememberPurchase(), which hands it to the analytics tracker. The tracker's callbacks then credit
 * coins, notify the caller and consume the purchase. The three current* fields hold the one
 * purchase in flight, guarded by purchaseInProgress, and setSetupListener() reuses the same path
 * to settle pending purchases one at a time.
 */
package com.belberio.apps.quiztube.store;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.belberio.android.sdk.inapp.billing.Product;
import com.belberio.android.sdk.inapp.AnalyticsTracker;
import com.belberio.android.sdk.inapp.billing.BillingClient;
import com.belberio.android.sdk.inapp.billing.BillingResult;
import com.belberio.android.sdk.inapp.billing.Inventory;
import com.belberio.android.sdk.inapp.billing.Purchase;
import com.belberio.android.sdk.inapp.billing.SkuDetails;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.store.StoreModels.ProductOffer;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the analytics listener so the tracker's outcome for a tracked purchase reaches
 * onPurchaseTracked or onPurchaseTrackingFailed.
 */
class BillingStore
        implements BillingClient.SetupListener, AnalyticsTracker.AnalyticsListener, StoreBilling {

    /**
     * Key under which the profile id is stored in the analytics user data.
     */
    private final String userIdKey = "user_id";
    /**
     * Passed as both tag arguments of every trackPurchase call.
     */
    private final String payloadTag = "quiztube-store";

    private final CoinManager coinsManager;
    private final ThemeManager themeManager;
    private final EventTracker configManager;
    private final BillingClient billingClient;
    private final ProfileSession userManager;
    private final ProfileManager livesManager;
    /**
     * Observers told about offer loads; addOffersListener keeps this list free of duplicates.
     */
    private final List<OffersListener> offersListeners;
    /**
     * Offers shown in the store; rebuilt wholesale after each inventory query and copied before
     * being handed out.
     */
    private final List<Offer> offers;
    /**
     * Purchases the inventory reported as owned and unconsumed; an entry leaves only when a
     * consume of the same sku succeeds.
     */
    private final List<Purchase> pendingPurchases;

    /**
     * currentItem is null while a pending purchase is being settled, which makes
     * onPurchaseComplete skip crediting and report the outcome only after consumption.
     */
    private ProductOffer currentItem;
    private PurchaseListener currentCallback;
    private Purchase currentPurchase;
    /**
     * Set only by onQueryInventoryFinished; until then purchase() fails at once.
     */
    private boolean inventoryLoaded = false;
    /**
     * Keeps a second purchase from starting while one is in flight.
     */
    private boolean purchaseInProgress = false;

    /* package */ BillingStore(
            CoinManager coinsManager,
            ThemeManager themeManager,
            EventTracker configManager,
            BillingClient billingClient,
            ProfileSession userManager,
            ProfileManager livesManager) {
        Preconditions.checkNotNull(coinsManager);
        Preconditions.checkNotNull(themeManager);
        Preconditions.checkNotNull(configManager);
        Preconditions.checkNotNull(billingClient);
        Preconditions.checkNotNull(userManager);
        Preconditions.checkNotNull(livesManager);

        this.coinsManager = coinsManager;
        this.billingClient = billingClient;
        this.themeManager = themeManager;
        this.configManager = configManager;
        this.userManager = userManager;
        this.livesManager = livesManager;

        // The store registers itself here, which is how tracking results come back to this class.
        AnalyticsTracker.getInstance().initialize();
        AnalyticsTracker.getInstance().addListener(this);

        JsonObject data = new JsonObject();
        // The profile's id, once there is one, tags the analytics user data.
        if (userManager.getProfile() != null) {
            data.addProperty(userIdKey, userManager.getProfile().getId());
        }
        // The user data is set even when there is no profile yet, in which case it carries no id.
        AnalyticsTracker.getInstance().setUserData(data);

        offersListeners = new ArrayList<>();
        offers = new ArrayList<>();
        pendingPurchases = new ArrayList<>();

        // Offers start from the fallback products, so the three packs can be listed before the
        // inventory arrives.
        addOffers(StoreProducts.createProducts());

        billingClient.startSetup(
                new BillingClient.InventoryListener() {
                    @Override
                    public void onSetupFinished(@NonNull BillingResult result) {
                        // A failed setup is ignored, leaving inventoryLoaded false so every
                        // purchase() call fails.
                        if (result.isSuccess()) {
                            try {
                                // The result arrives in onQueryInventoryFinished because this
                                // store is passed as the listener; a thrown exception is only
                                // logged.
                                BillingStore.this.billingClient.queryInventoryAsync(
                                        true, StoreProducts.getProductIds(), null, BillingStore.this);
                            } catch (BillingClient.BillingException e) {
                                Crashlytics.log("QueryInventory failed : " + e.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void purchase(
            @NonNull android.support.v7.app.AppCompatActivity activity,
            @NonNull String sku,
            @NonNull final PurchaseListener listener) {
        Preconditions.checkNotNull(sku);
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(listener);

        // Rejects instead of queueing when the inventory is not loaded or another purchase is
        // running.
        if (!inventoryLoaded || purchaseInProgress) {
            listener.onPurchaseFailed();
            return;
        }

        // Linear search by sku; if no offer matches, the method returns without calling the
        // listener.
        for (int i = 0; i < offers.size(); i++) {
            final Offer offerBase = offers.get(i);
            if (offerBase.getSku().equals(sku)) {

                // Start transaction
                purchaseInProgress = true;

                // The flag is set before launching so a re-entrant call is rejected; it is cleared
                // on a launch exception, on a failed result, or later by the tracker callbacks.
                try {
                    {
                        billingClient.launchPurchaseFlow(
                                activity,
                                offerBase.getSku(),
                                4242,
                                new BillingClient.PurchaseListener() {
                                    @Override
                                    public void onPurchaseFinished(@NonNull BillingResult result, Purchase purchase) {
                                        if (result.isFailure()) {
                                            listener.onPurchaseFailed();
                                            purchaseInProgress = false;
                                        } else {
                                            // A successful result is not final yet: the purchase
                                            // becomes current and goes to the tracker, and coins
                                            // are credited only in onPurchaseComplete.
                                            currentPurchase = purchase;
                                            // The cast holds because addOffers builds only
                                            // ProductOffer entries.
                                            currentItem = (ProductOffer) offerBase;
                                            currentCallback = listener;
                                            rememberPurchase(currentPurchase, currentCallback);
                                        }
                                    }
                                });
                    }
                } catch (BillingClient.BillingException exception) {
                    listener.onPurchaseFailed();
                    purchaseInProgress = false;
                }
                return;
            }
        }
    }

    @NonNull
    @Override
    public List<Offer> getOffers() {
        // Returns a copy so callers cannot change the store's list.
        return new ArrayList<>(offers);
    }

    @Override
    public boolean isReady() {
        // True only while unconsumed pending purchases remain, not when offers are loaded.
        return pendingPurchases.size() != 0;
    }

    // Add / remove observer
    @Override
    public void removeOffersListener(@NonNull OffersListener listener) {
        offersListeners.remove(listener);
    }

    @Override
    public void addOffersListener(@NonNull OffersListener listener) {
        // Duplicate registrations are ignored, so a listener is notified once per load.
        if (!offersListeners.contains(listener)) {
            offersListeners.add(listener);
        }
    }

    @Override
    public void onQueryInventoryFinished(@NonNull BillingResult result, Inventory inventory) {
        // Starts again from fresh fallback products each time; the result argument is never
        // checked, so only the inventory contents matter.
        List<Product> products = StoreProducts.createProducts();

        // Check if some inapp are available
        for (Product product : products) {
            String productId = product.getSku();

            // A null inventory keeps the fallback price, micros and currency, and adds no pending
            // purchases.
            if (inventory != null) {
                if (inventory.hasDetails(productId)) {
                    SkuDetails details = inventory.getSkuDetails(productId);
                    // Example: if details exist for coins_pack_2, its store price, micro price and
                    // currency replace the fallback "5$" values; products without details keep
                    // theirs.
                    product.setPrice(details.getPrice());
                    long priceMicros = details.getPriceMicros();
                    String currency = details.getCurrencyCode();
                    product.setPriceMicros(priceMicros);
                    product.setCurrency(currency);
                }
            }

            // Save pending purchases
            if (inventory != null) {
                // An owned purchase in the inventory is one that was never consumed; it is kept
                // for setSetupListener to settle.
                Purchase pendingPurchase = inventory.getPurchase(productId);
                if (pendingPurchase != null) {
                    pendingPurchases.add(pendingPurchase);
                }
            }
        }

        // Create a list of offer based on Product
        offers.clear();
        // offers was just cleared, so it is rebuilt here from the updated products.
        addOffers(products);

        // Purchases are allowed from here on, even when the query result was a failure.
        inventoryLoaded = true;
        // Each listener gets its own copy of the offers and, when pending purchases exist, an
        // onOffersFailed call right after onOffersLoaded.
        for (int i = 0; i < offersListeners.size(); i++) {
            OffersListener offersListener = offersListeners.get(i);

            // Notify the event
            offersListener.onOffersLoaded(new ArrayList<>(offers));

            if (pendingPurchases.size() > 0) {
                // Notify there was a pending purchase
                offersListener.onOffersFailed();
            }
        }
    }

    // Purchase Managements
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingClient != null) {
            billingClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchaseTracked(@Nullable Purchase purchase, boolean flag) {
        // Both arguments are ignored; completion works from currentItem and currentPurchase.
        onPurchaseComplete();
    }

    @Override
    public void onPurchaseTrackingFailed(
            @SuppressWarnings("unused") @NonNull Purchase purchase,
            @SuppressWarnings("unused") boolean flag) {
        // A tracking failure reports a cancel, not a failure, to the current callback, and the
        // purchase is not consumed.
        purchaseInProgress = false;
        if (currentCallback != null) {
            currentCallback.onPurchaseCanceled();
        }
    }

    @Override
    public void setSetupListener(@NonNull final SetupListener listener) {
        // A purchase in progress only triggers onDisconnected; execution continues and may still
        // start settling a pending purchase.
        if (purchaseInProgress) {
            listener.onDisconnected();
        }

        if (pendingPurchases.size() == 0) {
            listener.onReady();
        } else {
            // Example with pending purchases A and B: A is tracked and consumed, which removes A;
            // onPurchaseSuccess then calls this method again to settle B, and once the list is
            // empty the listener gets onReady.
            currentItem = null;
            currentCallback = null;
            currentPurchase = null;
            purchaseInProgress = true;
            rememberPurchase(
                    pendingPurchases.get(0),
                    new PurchaseListener() {
                        @Override
                        public void onPurchaseSuccess() {
                            // The flag is cleared before recursing so the next call does not
                            // report onDisconnected.
                            purchaseInProgress = false;
                            setSetupListener(listener);
                        }

                        @Override
                        public void onPurchaseFailed() {
                            // Any failure or cancel ends the loop; the remaining pending purchases
                            // stay in the list.
                            purchaseInProgress = false;
                            listener.onError();
                        }

                        @Override
                        public void onPurchaseCanceled() {
                            purchaseInProgress = false;
                            listener.onError();
                        }
                    });
        }
    }

    /**
     * Only the three known skus become offers, each a type 1 ProductOffer with its coin amount,
     * for example coins_pack_2 with 12500 coins; any other sku is skipped.
     */
    private void addOffers(List<Product> products) {
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            String productId = product.getSku();
            if ("googleplay.com.djit.apps.quiztube.store.coins_pack_1".equals(productId)) {
                offers.add(
                        new ProductOffer(
                                productId,
                                R.drawable.coin_lot_store___2,
                                R.string.store_life_offer_pack_1,
                                2500,
                                1,
                                product));
            } else if ("googleplay.com.djit.apps.quiztube.store.coins_pack_2".equals(productId)) {
                offers.add(
                        new ProductOffer(
                                productId,
                                R.drawable.coin_lot_store___3,
                                R.string.store_life_offer_pack_2,
                                12500,
                                1,
                                product));
            } else if ("googleplay.com.djit.apps.quiztube.store.coins_pack_3".equals(productId)) {
                offers.add(
                        new ProductOffer(
                                productId,
                                R.drawable.coin_lot_store___4,
                                R.string.store_life_offer_pack_3,
                                30000,
                                1,
                                product));
            }
        }
    }

    private void onPurchaseComplete() {
        // Both null means no purchase was set up; a pending purchase leaves currentItem null but
        // currentPurchase set.
        if (currentItem == null && currentPurchase == null) {
            throw new IllegalStateException(
                    "should not call onPurchaseAndConsumeComplete without currentItem or currentInfo");
        }

        // addCredit.
        if (currentItem != null) {
            // Only type 1 is handled: it credits the offer through the coin manager and logs the
            // sale with the product's micro price and currency; any other type throws.
            switch (currentItem.getType()) {
                case 1:
                    coinsManager.applyProductOffer(currentItem);

                    Product product = currentItem.getInventoryItem();
                    configManager.logPurchase(currentItem.getSku(), product.getPriceMicros(), product.getCurrency());
                    break;
                default:
                    throw new IllegalArgumentException("Unknown type " + currentItem.getType());
            }
        }

        // Cleared before consumption, so another purchase may start while the consume is still
        // running.
        purchaseInProgress = false;

        // A new purchase is reported successful before its consume finishes, and a failed consume
        // is only logged; a pending purchase instead reports success or failure from the consume
        // outcome.
        if (currentItem != null) {
            currentCallback.onPurchaseSuccess();
            consumePurchase(currentPurchase, null);
        } else {
            consumePurchase(
                    currentPurchase,
                    new SetupListener() {
                        @Override
                        public void onReady() {
                            if (currentCallback != null) {
                                currentCallback.onPurchaseSuccess();
                            }
                        }

                        @Override
                        public void onError() {

                            if (currentCallback != null) {
                                currentCallback.onPurchaseFailed();
                            }
                        }

                        @Override
                        public void onDisconnected() {
                        }
                    });
        }
    }

    /**
     * listener may be null; each use is checked.
     */
    private void consumePurchase(Purchase purchase, final SetupListener listener) {
        try {
            billingClient.consumeAsync(
                    purchase,
                    new BillingClient.ConsumeListener() {
                        @Override
                        public void onConsumeFinished(Purchase purchase, @NonNull BillingResult result) {
                            // On failure a purchase that came from pendingPurchases stays there,
                            // so a later setSetupListener call can try it again.
                            if (result.isFailure()) {
                                Crashlytics.log("onConsumeFinished: We could not consume the inapp :(");

                                purchaseInProgress = false;

                                if (listener != null) {
                                    listener.onError();
                                }

                            } else {

                                // The profile is refreshed after each successful consume.
                                livesManager.refreshProfile(false);

                                // Removes every pending entry with the consumed purchase's sku, so
                                // repeated entries for one sku go together.
                                if (pendingPurchases.size() != 0) {
                                    Iterator<Purchase> iterator = pendingPurchases.iterator();
                                    while (iterator.hasNext()) {
                                        Purchase currentPurchase = iterator.next();
                                        if (purchase.getSku().equals(currentPurchase.getSku())) {
                                            iterator.remove();
                                        }
                                    }
                                }

                                if (listener != null) {
                                    listener.onReady();
                                }
                            }
                        }
                    });
        } catch (BillingClient.BillingException exception) {
            // A thrown billing exception is logged and reported to the listener like a failed
            // result.
            Crashlytics.log("onConsumeFinished: We could not consume the inapp :(");
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Overwrites the current callback and purchase, so only one purchase can be tracked at a time;
     * the flow resumes in onPurchaseTracked or onPurchaseTrackingFailed.
     */
    private void rememberPurchase(Purchase purchase, PurchaseListener callback) {
        currentCallback = callback;
        currentPurchase = purchase;

        AnalyticsTracker.getInstance().trackPurchase(purchase, payloadTag, payloadTag, true);
    }
}
