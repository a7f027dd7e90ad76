/*
 * Immutable Gson payload summarizing a finished game, made of theme ids, category ids, per-round
 * recaps and a score, sent inside EndGameRequest under hyphenated keys.
 */
package com.belberio.apps.quiztube.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.belberio.apps.quiztube.util.Preconditions;

class GameRecap {

    @SerializedName("theme-ids")
    private final List<String> themeIds;

    @SerializedName("category-ids")
    private final List<String> categoryIds;

    @SerializedName("rounds")
    private final List<RoundRecap> rounds;

    @SerializedName("score")
    private final long score;

    public GameRecap(List<String> themeIds, List<String> categoryIds, List<RoundRecap> rounds, long score) {
        Preconditions.checkNotNull(themeIds);
        Preconditions.checkNotEmpty(themeIds);
        Preconditions.checkNotNull(categoryIds);
        Preconditions.checkNotEmpty(categoryIds);
        Preconditions.checkNotNull(rounds);
        // rounds is only null-checked, so an empty list is accepted while both id lists must be
        // non-empty. score is a primitive long, so its check receives an autoboxed Long that is
        // never null. Lists are stored by reference, not copied.
        Preconditions.checkNotNull(score);

        this.themeIds = themeIds;
        this.categoryIds = categoryIds;
        this.rounds = rounds;
        this.score = score;
    }
}
