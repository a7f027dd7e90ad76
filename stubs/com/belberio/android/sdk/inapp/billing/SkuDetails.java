// Stand-in for the maker's in-app billing SDK (not served by any registry): a product's store
// details.
package com.belberio.android.sdk.inapp.billing;

public class SkuDetails {

    private final String price;
    private final long priceMicros;
    private final String currencyCode;

    SkuDetails(String price, long priceMicros, String currencyCode) {
        this.price = price;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
