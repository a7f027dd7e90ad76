/*
 * Holds a draw reply as Gson reads it from JSON: the drawn category entries under draw_list, plus
 * the next_draw and stars integers, each exposed through a read-only getter.
 */
package com.belberio.apps.quiztube.theme;

import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrawResponse {
    @SerializedName("draw_list")
    private List<UserCategoryEntry2> drawList;

    @SerializedName("next_draw")
    private int nextDraw;

    @SerializedName("stars")
    private int stars;

    public List<UserCategoryEntry2> getDrawList() {
        return drawList;
    }

    public int getNextDraw() {
        return nextDraw;
    }

    public int getStars() {
        return stars;
    }
}
