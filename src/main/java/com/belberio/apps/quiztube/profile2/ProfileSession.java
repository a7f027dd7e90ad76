/*
 * Callers read the current or cached profile, push name and picture changes, get or set an integer
 * sync state, and register ProfileListener callbacks that take a ProfileInfo.
 */
package com.belberio.apps.quiztube.profile2;

/** Hold the profile session of the connected user. */
public interface ProfileSession {

  interface ProfileListener {
    void onProfileChanged(ProfileInfo profileInfo);
  }

  ProfileInfo getProfile();

  ProfileInfo getCachedProfile();

  void updateProfile(String name, String picture);

  int getSyncState();

  void setSyncState(int syncState);

  boolean addListener(ProfileListener listener);

  boolean removeListener(ProfileListener listener);
}
