/*
 * ThreadExecutor that runs tasks through the Handler it was given. isCurrentThread compares the
 * calling thread with the stored Thread by identity, so the pair should belong to the same looper.
 */
package com.belberio.apps.quiztube.threading;

import android.os.Handler;

import com.belberio.apps.quiztube.util.Preconditions;

class MainThreadExecutor implements ThreadExecutor {

    private final Thread thread;

    private final Handler handler;

    MainThreadExecutor(Thread thread, Handler handler) {
        Preconditions.checkNotNull(thread);
        Preconditions.checkNotNull(handler);

        this.thread = thread;
        this.handler = handler;
    }

    @Override
    public boolean isCurrentThread() {
        return Thread.currentThread() == thread;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delay) {
        // The delay is in milliseconds, as Handler.postDelayed expects.
        handler.postDelayed(runnable, delay);
    }

}
