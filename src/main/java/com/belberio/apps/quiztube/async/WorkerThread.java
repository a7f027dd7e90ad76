/*
 * A HandlerThread with a fixed name that gives executors their own looper.
 */
package com.belberio.apps.quiztube.async;

import android.os.HandlerThread;

/*package*/ class WorkerThread extends HandlerThread {

    public WorkerThread() {
        super("AsyncWorkerThread");
    }
}
