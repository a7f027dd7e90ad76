/*
 * Gson-filled reply to the bonus call, holding the updated profile and a nested rewards object
 * whose star count getStars unwraps.
 */
package com.belberio.apps.quiztube.game;

import com.google.gson.annotations.SerializedName;

import com.belberio.apps.quiztube.profile2.ProfileResponse;

class BonusResponse {

    @SerializedName("user")
    private ProfileResponse user;

    @SerializedName("recompenses")
    private Rewards rewards;

    public ProfileResponse getUser() {
        return user;
    }

    /**
     * Throws a NullPointerException if the reply had no recompenses object, because rewards is
     * then null.
     */
    public int getStars(){
        return rewards.getStars();
    }

    private class Rewards {

        @SerializedName("stars")
        private int stars;

        public int getStars(){
            return stars;
        }

    }
}
