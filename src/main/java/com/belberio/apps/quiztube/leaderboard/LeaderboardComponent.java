/*
 * Exposes the leaderboard presenter from the component's dependency graph.
 */
package com.belberio.apps.quiztube.leaderboard;

interface LeaderboardComponent {
    LeaderboardPresenter getPresenter();
}
