package com.belberio.apps.quiztube.profile2;

import com.google.gson.annotations.SerializedName;

/**
 * The player's level and the xp gathered towards the next one, as the profile answer gives them.
 */
public class LevelProgress {

    @SerializedName("level")
    private int level;

    @SerializedName("xp")
    private int xp;

    @SerializedName("xp_required")
    private int xpRequired;

    public int getLevel() {
        return level;
    }

    public int getXp() {
        return xp;
    }

    public int getXpRequired() {
        return xpRequired;
    }
}
