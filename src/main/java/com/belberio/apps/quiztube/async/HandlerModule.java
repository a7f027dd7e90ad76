/*
 * Builds a HandlerExecutor on a newly started WorkerThread; the thread starts first so its looper
 * exists.
 */
package com.belberio.apps.quiztube.async;

import javax.inject.Singleton;

public class HandlerModule {

    @Singleton
    /*package*/ HandlerExecutor provideExecutor() {
        WorkerThread thread = new WorkerThread();
        thread.start();

        return new HandlerExecutor(thread);
    }
}
