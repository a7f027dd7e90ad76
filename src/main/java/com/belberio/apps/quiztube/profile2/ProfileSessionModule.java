/*
 * Provides the ProfileSession as a new SessionManagerImpl per call, marked @Singleton.
 */
package com.belberio.apps.quiztube.profile2;

import javax.inject.Singleton;

public class ProfileSessionModule {

    @Singleton
    ProfileSession provideProfileSession() {
        return new SessionManagerImpl();
    }

}
