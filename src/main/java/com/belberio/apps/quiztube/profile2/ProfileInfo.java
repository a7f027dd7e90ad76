package com.belberio.apps.quiztube.profile2;

/** Profile data of the connected user. */
public interface ProfileInfo {

  /** This will be the Firebase User Id */
  String getId();

  String getName();

  /**
   * May return null; FirebaseProfile returns null when the photo Uri is null.
   */
  String getPictureUrl();
}
