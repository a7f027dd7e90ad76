/*
 * Supplies the leaderboard network pieces: a LeaderboardService created by Retrofit, and a
 * NetworkLeaderboardManager built from the profile session and that service. Both methods are
 * marked @Singleton.
 */
package com.belberio.apps.quiztube.leaderboard;

import javax.inject.Singleton;

import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import retrofit2.Retrofit;

public class LeaderboardModule {

    @Singleton
    LeaderboardRepository provideLeaderboardRepository(ProfileSession profileSession,
                                                       ThreadExecutor threadExecution, LeaderboardService service) {
        return new NetworkLeaderboardManager(profileSession, service);
    }

    @Singleton
    LeaderboardService provideLeaderboardService(Retrofit retrofit) {
        // Retrofit builds the implementation from the annotations on LeaderboardService, resolving
        // its paths against the supplied instance's base URL.
        return retrofit.create(LeaderboardService.class);
    }
}
