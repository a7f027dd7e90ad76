// Stand-in for the maker's in-app billing SDK (not served by any registry): the store details and
// the owned purchases, by sku. The stand-in's inventory is unpaid: it holds neither.
package com.belberio.android.sdk.inapp.billing;

public class Inventory {

    public boolean hasDetails(String sku) {
        return false;
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
