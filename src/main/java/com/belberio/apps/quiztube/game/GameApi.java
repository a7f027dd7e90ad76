/*
 * Retrofit endpoints for the game lifecycle: start a match, end it with a recap, then claim the
 * end-of-game bonus, each a POST carrying its request object.
 */
package com.belberio.apps.quiztube.game;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GameApi {

    @POST("/v1/game/start")
    Call<MatchResponse> startGame(@Body MatchRequest request);

    @POST("/v1/game/end")
    Call<EndGameResponse> endGame(@Body EndGameRequest request);

    @POST("/v1/game/end/bonus")
    Call<BonusResponse> endGameBonus(@Body BonusRequest request);
}
