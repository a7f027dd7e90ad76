/*
 * Holds one reward as an id, a type string and a numeric value, readable by Gson through the
 * serialized names. The static helpers translate server type names and build daily rewards.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.annotations.SerializedName;

public class Gift {
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private int value;

    /**
     * Maps a server type to the local name: "currency" gives "coins", "lifes" gives "life", and
     * "stars" is unchanged. Any other string throws IllegalArgumentException, and a null type
     * throws NullPointerException from the String switch.
     */
    public static String toStorageType(String type){
        switch (type) {
            case "currency":
                return "coins";
            case "stars":
                return "stars";
            case "lifes":
                return "life";
            default:
                throw new IllegalArgumentException("unknown gift type " + type);
        }
    }

    /**
     * All daily rewards share the fixed id "dailyReward", so they cannot be told apart by id.
     */
    public static Gift forDailyReward(String type, int value) {
        Preconditions.checkNotNull(type);
        return new Gift("dailyReward", type, value);
    }

    public Gift(String id, String type, int value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

}
