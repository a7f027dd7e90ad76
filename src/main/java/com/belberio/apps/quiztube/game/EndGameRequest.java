/*
 * Request body for ending a game, made of the game recap and the user and match ids, which Gson
 * writes under recap, user_id and match_id.
 */
package com.belberio.apps.quiztube.game;

import com.google.gson.annotations.SerializedName;

import com.belberio.apps.quiztube.util.Preconditions;

public class EndGameRequest {

    @SerializedName("recap")
    private final GameRecap recap;

    @SerializedName("user_id")
    private final String userId;

    @SerializedName("match_id")
    private final String matchId;

    /**
     * Each argument is null-checked with its own message before any field is assigned, so the
     * message identifies which argument was missing.
     */
    public EndGameRequest(GameRecap recap, String userId, String matchId){
        Preconditions.checkNotNull(recap, "EndgameRecap Can't be null");
        Preconditions.checkNotNull(userId, "UserId can't be null");
        Preconditions.checkNotNull(matchId, "MatchIdShould not be null");
        this.recap = recap;
        this.userId = userId;
        this.matchId = matchId;
    }

}
