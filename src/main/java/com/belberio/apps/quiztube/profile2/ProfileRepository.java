package com.belberio.apps.quiztube.profile2;

/** Load profile information from a remote source. */
interface ProfileRepository {

  /**
   * onFailure carries no argument, so callers get no detail about why the fetch failed.
   */
  interface Callback {
    void onSuccess(ProfileResponse answer);

    void onFailure();
  }

  void fetchProfile(String profileId, Callback callback);
}
