/*
 * Provides the ConnectivityMonitor, marked @Singleton, so a component with that scope keeps one
 * instance.
 */
package com.belberio.apps.quiztube.common.monitor;

import javax.inject.Singleton;

public class ConnectivityMonitorModule {

    @Singleton
    ConnectivityMonitor provideConnectivityMonitor() {
        return new ConnectivityMonitor();
    }
}
