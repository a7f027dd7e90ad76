/*
 * Builds the app's ResourceLoader. The one injected UpdateGate is wrapped in a one-element list,
 * and a Handler bound to the main looper is passed in, so that state notifications raised on other
 * threads are re-posted to the main thread.
 */
package com.belberio.apps.quiztube.resource_loading;

import android.os.Handler;
import android.os.Looper;

import com.belberio.apps.quiztube.async.HandlerExecutor;
import com.belberio.apps.quiztube.common.MainThreadChecker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

public class LoaderModule {

    public LoaderModule() {

    }

    @Singleton
    ResourceLoader provideResourceLoader(HandlerExecutor connectivityMonitor,
                                         MainThreadChecker mainThreadChecker,
                                         @Named UpdateGate updateGate) {
        List<UpdateGate> checkers = new ArrayList<>(1);
        checkers.add(updateGate);

        final Looper mainLooper = Looper.getMainLooper();

        return new ResourceLoaderImpl(checkers,
                new Handler(mainLooper),
                mainThreadChecker,
                connectivityMonitor);
    }

}
