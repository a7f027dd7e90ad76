/*
 * Splits a category's questions into four lists keyed white, copper, silver and gold in the JSON.
 * Gson fills each list separately, so a tier key missing from the JSON leaves its getter returning
 * null.
 */
package com.belberio.apps.quiztube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardTiers {

    @SerializedName("white")
    private List<Question> whiteItems;

    @SerializedName("copper")
    private List<Question> copperItems;

    @SerializedName("silver")
    private List<Question> silverItems;

    @SerializedName("gold")
    private List<Question> goldItems;

    public RewardTiers() {
        // nothing
    }

    public List<Question> getWhiteItems() {
        return whiteItems;
    }

    public List<Question> getCopperItems() {
        return copperItems;
    }

    public List<Question> getSilverItems() {
        return silverItems;
    }

    public List<Question> getGoldItems() {
        return goldItems;
    }
}
