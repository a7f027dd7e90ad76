/*
 * Request body for the daily-gift open call; Gson writes the two fields under the keys user_id and
 * bonus.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.annotations.SerializedName;

public class DailyOpenRequest {
    @SerializedName("user_id")
    private final String userId;

    @SerializedName("bonus")
    private final boolean bonus;

    public DailyOpenRequest(String userId, boolean bonus) {
        // The user id passes through Preconditions.checkNotNull before it is stored; bonus may be
        // either value.
        Preconditions.checkNotNull(userId);
        this.userId = userId;
        this.bonus = bonus;
    }
}
