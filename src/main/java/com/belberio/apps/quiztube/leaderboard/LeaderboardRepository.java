/*
 * Loads a category's global or friends leaderboard asynchronously and reports through a callback
 * that receives either the response or a failure with no details.
 */
package com.belberio.apps.quiztube.leaderboard;

public interface LeaderboardRepository {

    void loadLeaderboard(String categoryId, LeaderboardCallback callback);

    void loadFriendsLeaderboard(String categoryId, LeaderboardCallback callback);

    interface LeaderboardCallback {
        void onSuccess(LeaderboardResponse data);

        void onFailure();
    }
}
