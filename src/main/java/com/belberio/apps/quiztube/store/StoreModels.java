/*
 * Holds the offer types the store displays. The Offer interface gives a sku, icon, title and
 * display price, and BaseOffer stores those fields plus a coin count and a type number. The three
 * subclasses differ only in where the display price comes from: the attached inventory product,
 * nothing, or a formatted integer value.
 */
package com.belberio.apps.quiztube.store;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.belberio.android.sdk.inapp.billing.Product;

public class StoreModels {
    public interface Offer {
        @NonNull
        String getSku();

        @DrawableRes
        int getIconRes();

        @StringRes
        int getTitleRes();

        @Nullable
        String getDisplayPrice();
    }

    public static class ProductOffer extends BaseOffer {
        /**
         * The billing product whose price the offer shows; BillingStore reads its micro price and
         * currency when logging a sale.
         */
        private Product inventoryItem;

        public ProductOffer(
                String sku, int iconRes, int titleRes, int coins, int type, Product inventoryItem) {
            super(sku, iconRes, titleRes, coins, type);
            this.inventoryItem = inventoryItem;
        }

        @Nullable
        @Override
        public String getDisplayPrice() {
            // Delegates to the attached product on each call, so the shown price is whatever the
            // product holds: the fallback string or the store price.
            return inventoryItem.getPrice();
        }

        public Product getInventoryItem() {
            return inventoryItem;
        }
    }

    public static class PlainOffer extends BaseOffer {
        public PlainOffer(String sku, int iconRes, int titleRes, int coins, int type) {
            super(sku, iconRes, titleRes, coins, type);
        }

        @Nullable
        @Override
        public String getDisplayPrice() {
            // Always null; callers must handle the null that the annotation allows.
            return null;
        }
    }

    public static class LivesOffer extends BaseOffer {

        private int value;

        public LivesOffer(
            String sku, int iconRes, int titleRes, int coins, int type, int value) {
            super(sku, iconRes, titleRes, coins, type);
            this.value = value;
        }

        @Nullable
        @Override
        public String getDisplayPrice() {
            // Example: a value of 3 displays as "3"; formatting uses the default locale.
            return String.format("%d", value);
        }

        public int getValue() {
            return value;
        }
    }

    public static abstract class BaseOffer implements Offer {
        private String sku;
        private int iconRes;
        private int titleRes;
        private int coins;
        /**
         * BillingStore.onPurchaseComplete handles only type 1 and throws for any other value.
         */
        private int type;

        public BaseOffer(
                String sku, @DrawableRes int iconRes, @StringRes int titleRes, int coins, int type) {
            this.sku = sku;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.coins = coins;
            this.type = type;
        }

        @NonNull
        @Override
        public String getSku() {
            return sku;
        }

        @DrawableRes
        @Override
        public int getIconRes() {
            return iconRes;
        }

        @StringRes
        @Override
        public int getTitleRes() {
            return titleRes;
        }

        public int getType() {
            return type;
        }

        public int getCoins() {
            return coins;
        }
    }
}
