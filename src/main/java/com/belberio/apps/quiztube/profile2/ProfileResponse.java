/*
 * Gson target for the profile payload returned by the fetch, link and update calls. It only
 * exposes getters, and applyProfile reads them to update each local store.
 */
package com.belberio.apps.quiztube.profile2;

import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.belberio.apps.quiztube.coins.CoinBalanceResponse;
import com.belberio.apps.quiztube.gifts.GiftsResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResponse {

    /**
     * Gson fills these private fields by reflection. A key missing from the JSON leaves the Java
     * default: null for objects and 0 for numbers.
     */
    @SerializedName("id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("profile_picture")
    private String profilePicture;

    @SerializedName("currency")
    private CoinBalanceResponse coinBalance;

    @SerializedName("life")
    private LifeStatus life;

    @SerializedName("level")
    private LevelProgress level;

    /**
     * The JSON key story holds the category list. When the key is absent the field stays null.
     */
    @SerializedName("story")
    private List<UserCategoryEntry2> categories;

    @SerializedName("stars")
    private int stars;

    @SerializedName("next_draw")
    private int nextDraw;

    @SerializedName("nb_gifts")
    private int giftCount;

    /**
     * The match total sets the game store key and the session sync state. A non-zero value also
     * marks feature discovery as shown, and a missing value reads as 0.
     */
    @SerializedName("match_total")
    private int matchTotal;

    /**
     * Null when the key is absent, in which case applyProfile passes no gift on.
     */
    @SerializedName("daily_gift")
    private GiftsResponse.GiftContent dailyGift;

    /**
     * Passed to the gift store together with the daily gift, or with null when there is none.
     */
    @SerializedName("days_connected")
    private int daysConnected;


    public CoinBalanceResponse getCoinBalance() {
        return coinBalance;
    }

    public LifeStatus getLife() {
        return life;
    }

    public String getUserId() {
        return userId;
    }

    public LevelProgress getLevel() {
        return level;
    }

    public List<UserCategoryEntry2> getCategories() {
        return categories;
    }

    public int getStars() {
        return stars;
    }

    public int getNextDraw() {
        return nextDraw;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getMatchTotal() {
        return matchTotal;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public GiftsResponse.GiftContent getDailyGift() {
        return dailyGift;
    }

    public int getDaysConnected() {
        return daysConnected;
    }
}
