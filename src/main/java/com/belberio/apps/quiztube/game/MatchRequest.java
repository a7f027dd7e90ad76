/*
 * Request body for starting a match, serialized by Gson under snake_case keys: the user id plus
 * the lists of theme ids and category ids the match is for.
 */
package com.belberio.apps.quiztube.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class MatchRequest {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("theme_ids")
    private List<String> themeIds;

    @SerializedName("category_ids")
    private List<String> categoryIds;

    public MatchRequest(String userId, List<String> themeIds, List<String> categoryIds) {
        this.userId = userId;
        this.themeIds = themeIds;
        this.categoryIds = categoryIds;
    }
}
