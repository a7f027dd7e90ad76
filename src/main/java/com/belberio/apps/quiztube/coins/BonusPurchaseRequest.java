/*
 * Immutable request body for the bonus purchase call. Gson writes each final field under its
 * snake_case name, such as round_nb for roundNumber.
 */
package com.belberio.apps.quiztube.coins;

import com.google.gson.annotations.SerializedName;

class BonusPurchaseRequest {

    @SerializedName("round_nb")
    private final int roundNumber;
    @SerializedName("user_id")
    private final String userId;
    @SerializedName("match_id")
    private final String matchId;
    @SerializedName("bonus_id")
    private final String bonusId;

    BonusPurchaseRequest(int roundNumber, String userId, String matchId, String bonusId) {
        this.roundNumber = roundNumber;
        this.userId = userId;
        this.matchId = matchId;
        this.bonusId = bonusId;
    }
}
