/*
 * Request body for the end-game bonus call, which Gson writes under snake_case keys; both ids go
 * through Preconditions.checkNotNull before being stored.
 */
package com.belberio.apps.quiztube.game;

import com.google.gson.annotations.SerializedName;

import com.belberio.apps.quiztube.util.Preconditions;

public class BonusRequest {

    @SerializedName("user_id")
    private final String userId;

    @SerializedName("match_id")
    private final String matchId;

    public BonusRequest(String userId, String matchId){
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(matchId);
        this.userId = userId;
        this.matchId = matchId;
    }
}
