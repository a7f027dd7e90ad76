// Stand-in for Firebase Remote Config's state (not served by any registry).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
