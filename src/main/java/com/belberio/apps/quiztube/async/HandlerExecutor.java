/*
 * Runs Runnables on the worker thread's message queue. post enqueues a task and returns the
 * Handler's result, and cancel removes pending posts of that same Runnable instance.
 */
package com.belberio.apps.quiztube.async;

import android.os.Handler;

@SuppressWarnings("WeakerAccess")
public class HandlerExecutor {

    private final Handler handler;

    /*package*/ HandlerExecutor(WorkerThread workerThread) {
        handler = new Handler(workerThread.getLooper());
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
