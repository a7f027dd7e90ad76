/*
 * Request body naming the gift a user opens, serialized by Gson as user_id and gift_id; neither
 * field is checked for null.
 */
package com.belberio.apps.quiztube.gifts;

import com.google.gson.annotations.SerializedName;

public class GiftOpenRequest {
    @SerializedName("user_id")
    private final String userId;

    @SerializedName("gift_id")
    private final String giftId;



    public GiftOpenRequest(String userId, String giftId) {
        this.userId = userId;
        this.giftId =giftId;
    }
}
