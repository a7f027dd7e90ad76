/*
 * Loads the global or the friends leaderboard for a category from a Retrofit service, identifying
 * the caller by the current profile's id. Both methods enqueue an asynchronous call and turn every
 * outcome into exactly one LeaderboardCallback call: onSuccess with the parsed body, or onFailure.
 * HTTP errors and empty bodies give onFailure without logging; transport failures are logged
 * first.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.util.Log;

import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrieves the global and friends leaderboards through a retrofit service.
 */
class NetworkLeaderboardManager implements LeaderboardRepository {

    private ProfileSession session;
    private LeaderboardService api;

    NetworkLeaderboardManager(ProfileSession session, LeaderboardService api) {
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(api);
        this.session = session;
        this.api = api;
    }

    @Override
    public void loadLeaderboard(String categoryId, final LeaderboardCallback callback) {
        // The id is read when the request is made, not when the manager is built, so it follows
        // profile changes in the session.
        String userId = session.getProfile().getId();
        api.fetchLeaderboard(categoryId, userId).enqueue(new Callback<LeaderboardResponse>() {
            @Override
            public void onResponse(Call<LeaderboardResponse> call, Response<LeaderboardResponse> response) {
                LeaderboardResponse leaderboardResponse = response.body();
                // Retrofit leaves body() null for non-2xx responses, and a 2xx response can still
                // have an empty body, so both checks are needed before calling onSuccess.
                if (leaderboardResponse != null && response.isSuccessful()) {
                    callback.onSuccess(leaderboardResponse);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<LeaderboardResponse> call, Throwable t) {
                Log.e("NetworkLeaderboardManag", "getLeaderboardGolbal request onFailure: ", t);
                callback.onFailure();
            }
        });
    }

    @Override
    public void loadFriendsLeaderboard(String categoryId, final LeaderboardCallback callback) {
        String userId = session.getProfile().getId();
        api.fetchFriendsLeaderboard(categoryId, userId).enqueue(new Callback<LeaderboardResponse>() {
            @Override
            public void onResponse(Call<LeaderboardResponse> call, Response<LeaderboardResponse> response) {
                LeaderboardResponse leaderboardResponse = response.body();
                if (leaderboardResponse != null && response.isSuccessful()) {
                    callback.onSuccess(leaderboardResponse);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<LeaderboardResponse> call, Throwable t) {
                Log.e("NetworkLeaderboardManag", "getLeaderboardFriends request onFailure: ", t);
                callback.onFailure();
            }
        });
    }
}
