/*
 * Holds the request body that ProfileApi.updateProfile posts, with each field named for Gson by
 * its @SerializedName key. All fields are final and set by the single constructor, and there are
 * no getters. Only installReferrer is copied, so later changes to the caller's map do not reach
 * this object, while friends keeps the caller's own list.
 */
package com.belberio.apps.quiztube.profile2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UserProfile {

  @SerializedName("user_id")
  private final String userId;

  @SerializedName("name")
  private final String name;

  @SerializedName("country")
  private final String country;

  @SerializedName("profile_picture")
  private final String profilePicture;

  @SerializedName("facebook_id")
  private final String facebookId;

  @SerializedName("firebase_push_token")
  private final String firebaseToken;

  @SerializedName("friends")
  private final List<String> friends;

  @SerializedName("install_referrer")
  private final Map<String, String> installReferrer;

  UserProfile(String userId, String name, String country, String profilePicture, String facebookId, List<String> friends, Map<String, String> installReferrer, String firebaseToken) {
    this.userId = userId;
    this.name = name;
    this.country = country;
    this.profilePicture = profilePicture;
    this.facebookId = facebookId;
    this.friends = friends;
    // new HashMap throws a NullPointerException if installReferrer is null, so callers must pass a
    // map, even an empty one.
    this.installReferrer = new HashMap<>(installReferrer);
    this.firebaseToken = firebaseToken;
  }
}
