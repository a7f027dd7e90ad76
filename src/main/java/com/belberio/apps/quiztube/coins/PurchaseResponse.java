/*
 * Gson-mapped purchase result with the new coin balance, the life status and the user id, read
 * from the JSON id key. The caller compares that id with the requester's id before applying the
 * rest.
 */
package com.belberio.apps.quiztube.coins;

import com.belberio.apps.quiztube.profile2.LifeStatus;
import com.google.gson.annotations.SerializedName;

class PurchaseResponse {

    @SerializedName("currency")
    private CoinBalanceResponse currency;

    @SerializedName("life")
    private LifeStatus life;

    @SerializedName("id")
    private String userId;

    public CoinBalanceResponse getCurrency() {
        return currency;
    }

    public LifeStatus getLife() {
        return life;
    }

    public String getUserId() {
        return userId;
    }
}
