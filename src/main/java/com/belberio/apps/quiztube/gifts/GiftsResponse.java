/*
 * Gson target for the user gifts endpoint: a list of entries, each pairing a gift_id with a
 * content object that carries a type and a quantity.
 */
package com.belberio.apps.quiztube.gifts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftsResponse {
    @SerializedName("gifts")
    List<GiftEntry> gifts;

    public List<GiftEntry> getGifts() {
        return gifts;
    }

    public static class GiftContent{
        @SerializedName("type")
        private String type;

        @SerializedName("quantity")
        private int quantity;

        public String getType() {
            return type;
        }

        public int getQuantity() {
            return quantity;
        }

        public GiftContent(String type, int quantity) {
            this.type = type;
            this.quantity = quantity;
        }

    }

    public static class GiftEntry{
        @SerializedName("content")
        private GiftContent content;

        @SerializedName("gift_id")
        private String giftId;

        public GiftContent getContent() {
            return content;
        }

        public String getGiftId() {
            return giftId;
        }

        public GiftEntry(GiftContent content, String giftId) {
            this.content = content;
            this.giftId = giftId;
        }

    }
}
