/*
 * Request body that Gson serializes for the account-link call. It carries both user ids, the
 * cached profile's name and picture, and the Facebook id and friend list. NetworkProfileManager
 * builds it and hands it to the API.
 */
package com.belberio.apps.quiztube.profile2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkAccountRequest {

    @SerializedName("new_user_id")
    private String newUserId;

    @SerializedName("old_user_id")
    private String oldUserId;

    @SerializedName("name")
    private final String name;
    @SerializedName("profile_picture")
    private final String profilePicture;
    @SerializedName("facebook_id")
    private final String facebookId;

    @SerializedName("friends")
    private final List<String> friends;

    /**
     * The new id comes first, then the old one. Both are Strings, so swapping them still compiles.
     */
    LinkAccountRequest(String newUserId, String oldUserId, String name, String profilePicture, String facebookId, List<String> friends) {
        this.newUserId = newUserId;
        this.oldUserId = oldUserId;

        this.name = name;
        this.profilePicture = profilePicture;
        this.facebookId = facebookId;
        this.friends = friends;
    }
}
