/*
 * Gson-mapped reply to a match start, holding the match id assigned by the server and the player's
 * profile that comes back with it.
 */
package com.belberio.apps.quiztube.game;

import com.belberio.apps.quiztube.profile2.ProfileResponse;
import com.google.gson.annotations.SerializedName;

public class MatchResponse {

    @SerializedName("match_id")
    private String matchId;

    @SerializedName("user")
    private ProfileResponse user;


    public String getMatchId() {
        return matchId;
    }

    public ProfileResponse getUser() {
        return user;
    }
}
