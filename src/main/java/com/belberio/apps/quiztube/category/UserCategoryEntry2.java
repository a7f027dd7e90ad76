/*
 * Holds one category's per-user state as Gson reads it from JSON, with each field mapped to a
 * snake_case key. Keys missing from the JSON leave the Java defaults of 0, false or null. isNew is
 * the only value that can be changed after parsing.
 */
package com.belberio.apps.quiztube.category;

import com.google.gson.annotations.SerializedName;

public class UserCategoryEntry2 {

    @SerializedName("free_matches")
    private int freeMatches;
    @SerializedName("card_level")
    private int cardLevel;
    @SerializedName("level_progression")
    private float levelProgression;
    @SerializedName("high_score")
    private int highScore;
    @SerializedName("is_unlocked")
    private boolean unlocked;
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("category_id")
    private String categoryId;

    public String getCategoryId() {
        return this.categoryId;
    }

    public int getHighScore() {
        return this.highScore;
    }

    public float getLevelProgression() {
        return this.levelProgression;
    }

    public int getCardLevel() {
        return this.cardLevel;
    }

    public boolean isUnlocked() {
        return this.unlocked;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getFreeMatches() {
        return this.freeMatches;
    }
}
