/*
 * Declares the two Retrofit GET calls for a category's global and friends leaderboards, each
 * sending category_id and user_id as query parameters.
 */
package com.belberio.apps.quiztube.leaderboard;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface LeaderboardService {

    /**
     * The leading slash makes Retrofit resolve the path against the host root, dropping any path
     * in the base URL.
     */
    @GET("/v1/category/leaderboard")
    Call<LeaderboardResponse> fetchLeaderboard(@Query("category_id") String categoryId, @Query("user_id") String userId);

    @GET("/v1/category/friends_leaderboard")
    Call<LeaderboardResponse> fetchFriendsLeaderboard(@Query("category_id") String categoryId, @Query("user_id") String userId);
}
