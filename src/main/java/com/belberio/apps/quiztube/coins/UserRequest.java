/*
 * Gson request body that carries only a user id under the user_id key.
 */
package com.belberio.apps.quiztube.coins;

import com.google.gson.annotations.SerializedName;

public class UserRequest {
    @SerializedName("user_id")
    private String userId;

    public UserRequest(final String userId) {
        this.userId = userId;
    }
}
