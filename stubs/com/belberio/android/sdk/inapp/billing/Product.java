// Stand-in for the maker's in-app billing SDK (not served by any registry): the product
// descriptor that the store builds for each coin pack, with its display price, price in micros
// and currency, which the store details replace once the inventory is known.
package com.belberio.android.sdk.inapp.billing;

public class Product {

    private final String sku;
    private String price;
    private long priceMicros;
    private String currency;

    /** The fourth and last arguments (micros per unit, consumable) are not read by the store. */
    public Product(String sku, String price, long priceMicros, long microsPerUnit, String currency,
            boolean consumable) {
        this.sku = sku;
        this.price = price;
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
