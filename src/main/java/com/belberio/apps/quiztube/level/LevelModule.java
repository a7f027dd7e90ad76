/*
 * Provides a new DefaultLevelTracker, marked @Singleton, as the LevelTracker.
 */
package com.belberio.apps.quiztube.level;

import javax.inject.Singleton;

public class LevelModule {

    @Singleton
    LevelTracker provideLevelTracker() {
        return new DefaultLevelTracker();
    }

}
