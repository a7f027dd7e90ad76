/*
 * Adapts a Firebase user to ProfileInfo. The id is read from the Firebase user on every call. The
 * name and picture URL are copied once at construction, and setNameAndPicture can later replace
 * them without touching the Firebase user.
 */
package com.belberio.apps.quiztube.profile2;

import android.net.Uri;

import com.belberio.apps.quiztube.util.Preconditions;

class FirebaseProfile implements ProfileInfo {

  private final com.google.firebase.auth.FirebaseUser firebaseUser;

  private String name, pictureUrl;

  FirebaseProfile(com.google.firebase.auth.FirebaseUser firebaseUser) {
    Preconditions.checkNotNull(firebaseUser);
    this.firebaseUser = firebaseUser;
    this.name = firebaseUser.getDisplayName();
    Uri photoUrl = firebaseUser.getPhotoUrl();
    // A missing photo Uri leaves pictureUrl null instead of calling toString on null.
    this.pictureUrl = photoUrl == null ? null : photoUrl.toString();
  }

  @Override
  public String getId() {
    return firebaseUser.getUid();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getPictureUrl() {
    return pictureUrl;
  }

  public void setNameAndPicture(String name, String pictureUrl) {
    this.name = name;
    this.pictureUrl = pictureUrl;
  }
}
