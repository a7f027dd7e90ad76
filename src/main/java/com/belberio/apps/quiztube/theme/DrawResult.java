/*
 * Holds the body of a reroll response as read by Gson. old_list holds the categories being
 * replaced and draw_list holds the ones that replace them.
 */
package com.belberio.apps.quiztube.theme;

import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Profile Draw Result
 */
class DrawResult {
    @SerializedName("old_list")
    private List<UserCategoryEntry2> oldList;

    @SerializedName("draw_list")
    private List<UserCategoryEntry2> drawList;

    List<UserCategoryEntry2> getDrawList() {
        return drawList;
    }

    List<UserCategoryEntry2> getOldList() {
        return oldList;
    }
}
