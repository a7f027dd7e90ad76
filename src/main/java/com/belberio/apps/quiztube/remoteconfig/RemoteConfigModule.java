/*
 * Provides the Firebase-backed implementation as the app's RemoteConfig.
 */
package com.belberio.apps.quiztube.remoteconfig;

import javax.inject.Singleton;

public class RemoteConfigModule
{
    @Singleton
    RemoteConfig provideRemoteConfig()
    {
        return new FirebaseRemoteConfig();
    }
}
