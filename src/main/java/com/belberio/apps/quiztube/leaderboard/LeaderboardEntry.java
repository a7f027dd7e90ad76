/*
 * Holds one ranked row of a board, filled by Gson from the keys rank, profile_picture, name and
 * score, or built directly through the constructor. Ordering compares only the rank, so sorting a
 * list puts rank 1 first, and two rows with the same rank compare as equal whatever their scores.
 */
package com.belberio.apps.quiztube.leaderboard;

import com.google.gson.annotations.SerializedName;

/**
 * One player's row on a category board: the rank, picture, name and best score. Rows sort by
 * rank.
 */
public class LeaderboardEntry implements Comparable<LeaderboardEntry> {

    @SerializedName("rank")
    private int rank;

    @SerializedName("profile_picture")
    private String profileImageUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("score")
    private long score;

    public LeaderboardEntry(int rank, String profileImageUrl, String name, long score) {
        this.rank = rank;
        this.profileImageUrl = profileImageUrl;
        this.name = name;
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getName() {
        return name;
    }

    public long getScore() {
        return score;
    }

    @Override
    public int compareTo(LeaderboardEntry other) {
        // Integer.compare avoids the overflow that subtracting one rank from the other could give
        // when the ranks are far apart in sign and size.
        return Integer.compare(rank, other.rank);
    }
}
