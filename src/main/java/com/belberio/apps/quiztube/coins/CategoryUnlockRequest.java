/*
 * Gson request body that sends a category id and a profile id under the category_id and user_id
 * keys; the constructor rejects either id being null.
 */
package com.belberio.apps.quiztube.coins;

import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.annotations.SerializedName;

class CategoryUnlockRequest {

    @SerializedName("user_id")
    private final String userId;

    @SerializedName("category_id")
    private final String categoryId;

    public CategoryUnlockRequest(String categoryId, String profileId) {
        Preconditions.checkNotNull(categoryId);
        Preconditions.checkNotNull(profileId);
        this.categoryId = categoryId;
        this.userId = profileId;
    }

}
