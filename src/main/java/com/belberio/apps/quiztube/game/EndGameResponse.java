/*
 * Gson-filled reply to the end-game call: the updated profile, a rewards block with currency,
 * extra currency and experience, a category entry and a level gain count. Fields are only read
 * through getters, and any key absent from the JSON leaves its field at null or zero.
 */
package com.belberio.apps.quiztube.game;

import com.google.gson.annotations.SerializedName;

import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.belberio.apps.quiztube.profile2.ProfileResponse;

public class EndGameResponse {

    @SerializedName("user")
    private ProfileResponse user;

    @SerializedName("recompenses")
    private Rewards rewards;

    @SerializedName("category")
    private UserCategoryEntry2 category;

    /**
     * Stays 0 when level_gains is missing from the reply, so callers cannot tell "no gain" from
     * "not sent".
     */
    @SerializedName("level_gains")
    private int levelGains;

    public ProfileResponse getUser() {
        return user;
    }

    public Rewards getRewards() {
        return rewards;
    }

    public UserCategoryEntry2 getCategory() {
        return category;
    }

    public int getLevelGains() {
        return levelGains;
    }

    /**
     * Filled from the recompenses object; all three counts default to 0 when their keys are
     * absent.
     */
    public class Rewards {

        @SerializedName("currency")
        private int currency;

        @SerializedName("extra_currency")
        private int extraCurrency;

        @SerializedName("exp")
        private int exp;

        public int getCurrency() {
            return currency;
        }

        public int getExp() {
            return exp;
        }

        public int getExtraCurrency() {
            return extraCurrency;
        }

    }

}
