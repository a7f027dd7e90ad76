/*
 * Gson reads the balance from the key value. If the key is absent, it stays 0.
 */
package com.belberio.apps.quiztube.coins;

import com.google.gson.annotations.SerializedName;

public class CoinBalanceResponse {

    @SerializedName("value")
    private int value;

    public int getValue() {
        return value;
    }
}
