// Stand-in for the maker's in-app billing SDK (not served by any registry): an owned purchase.
package com.belberio.android.sdk.inapp.billing;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
