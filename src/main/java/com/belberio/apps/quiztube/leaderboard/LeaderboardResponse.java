/*
 * Holds one leaderboard reply, as Gson maps it from the JSON keys category_id, top, adjacent and
 * player_position.
 */
package com.belberio.apps.quiztube.leaderboard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class LeaderboardResponse {

    @SerializedName("category_id")
    private String categoryId;

    /**
     * Missing keys leave the lists null, which is why the friends view counts rankings as 0 when
     * the list is null.
     */
    @SerializedName("top")
    private List<LeaderboardEntry> topPlayers;
    @SerializedName("adjacent")
    private List<LeaderboardEntry> adjacentPlayers;

    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("player_position")
    private int playerPosition;

    public String getCategoryId() {
        return categoryId;
    }

    public List<LeaderboardEntry> getTopPlayers() {
        return topPlayers;
    }

    public List<LeaderboardEntry> getAdjacentPlayers() {
        return adjacentPlayers;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

}
