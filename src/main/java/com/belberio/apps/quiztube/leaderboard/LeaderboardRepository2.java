/*
 * Lists the calls the leaderboard screen accepts: its theme colours and labels, the global or
 * friends tab, the ranked rows split into a first list and a following list with the player's
 * position, the friends board and invite state, and the states for loading, errors, retry, sign-in
 * and sharing an invite.
 */
package com.belberio.apps.quiztube.leaderboard;

import java.util.List;

/**
 * The leaderboard screen as LeaderboardPresenter drives it.
 */
public interface LeaderboardRepository2 {
    void showLoggedOut();

    void cancelLoading();

    void applyTheme(int color1, int color2, String theme, String topic);

    void setGlobalTabSelected(boolean global);

    void setRankings(int currentUserPosition, List<LeaderboardEntry> first, List<LeaderboardEntry> after);

    void setFriends(int currentUserPosition, List<LeaderboardEntry> friends);

    void setFriendsInvite(boolean list, LeaderboardEntry currentUserEntry, boolean need);

    void setCurrentEntry(LeaderboardEntry entry);

    void setPlayerPosition(int position);

    void showError();

    void showLoading();

    void hideLoading();

    void showRetry();

    void hideError();

    void hideContent();

    void showFacebookPermission();

    void onSignInSucceeded();

    void showSignInPrompt();

    void shareAppInvite(String appLinkUrl, String previewImageUrl);
}
