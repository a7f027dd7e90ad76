/*
 * Gson request body for a store-item purchase, carrying the item id and the user id under the
 * item_id and user_id keys.
 */
package com.belberio.apps.quiztube.coins;

import com.google.gson.annotations.SerializedName;

class PurchaseRequest {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("item_id")
    private String itemId;

    PurchaseRequest(String itemId, String userId) {
        this.itemId = itemId;
        this.userId = userId;
    }
}
