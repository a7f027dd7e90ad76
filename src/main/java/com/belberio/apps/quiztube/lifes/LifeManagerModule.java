/*
 * Dagger module that binds LifeManager to a DefaultLifeManager built from the injected main-thread
 * executor and notification scheduler; @Singleton keeps one shared instance per scoped component.
 */
package com.belberio.apps.quiztube.lifes;

import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class LifeManagerModule {
    @Provides
    @Singleton
    LifeManager provideLifeManager(ThreadExecutor mainThreadExecutor,
                                   LocalNotifScheduler localPushScheduler) {
        return new DefaultLifeManager(mainThreadExecutor, localPushScheduler);
    }
}
