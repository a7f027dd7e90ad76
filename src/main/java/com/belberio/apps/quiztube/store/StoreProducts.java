/*
 * Lists the coin pack skus with fallback price strings and turns them into billing Product
 * objects; getProductIds adds one extra id that is queried but never turned into a product.
 */
package com.belberio.apps.quiztube.store;

import com.belberio.android.sdk.inapp.billing.Product;

import java.util.ArrayList;
import java.util.List;

public class StoreProducts {
    static final Object[][] PRODUCTS =
            new Object[][] {
                    {"googleplay.com.djit.apps.quiztube.store.coins_pack_1", "0.50$"},
                    {"googleplay.com.djit.apps.quiztube.store.coins_pack_2", "5$"},
                    {"googleplay.com.djit.apps.quiztube.store.coins_pack_3", "10$"}
            };

    public static List<Product> createProducts() {
        List<Product> products = new ArrayList<>(PRODUCTS.length);
        for (Object[] productInfo : PRODUCTS) {
            String productId = toSkuId((String) productInfo[0]);
            // A new Product is built on every call, so changes one caller makes do not leak into
            // another's list; the fallback price string and EUR currency stay until the inventory
            // supplies store values.
            Product product = new Product(productId, (String) productInfo[1], 0, 1_000_000, "EUR", true);
            products.add(product);
        }

        return products;
    }

    public static List<String> getProductIds() {
        List<Product> products = createProducts();
        List<String> productIds = new ArrayList<>(products.size());
        for (Product product : products) {
            productIds.add(product.getSku());
        }

        productIds.add(toSkuId("inapp.test.category"));

        return productIds;
    }

    private static String toSkuId(String sku) {
        return "" + sku;
    }
}
