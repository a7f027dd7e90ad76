/*
 * Provides a singleton ThreadExecutor bound to the Android main looper, pairing that looper's
 * thread with a Handler on the same looper.
 */
package com.belberio.apps.quiztube.threading;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Singleton;

public class MainThreadModule {

    @Singleton
    ThreadExecutor provideMainThreadExecutor(){
        Looper looper = Looper.getMainLooper();
        return new MainThreadExecutor(looper.getThread(), new Handler(looper));
    }

}
