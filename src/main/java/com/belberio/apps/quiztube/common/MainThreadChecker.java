/*
 * Reports whether the calling thread is the thread of the main Looper.
 */
package com.belberio.apps.quiztube.common;

import android.os.Looper;

public class MainThreadChecker {

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
