/*
 * Wraps ConnectivityMonitorModule.provideConnectivityMonitor as a Factory. Each get call asks the
 * module again, and any caching comes from the component's scope.
 */
package com.belberio.apps.quiztube.common.monitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityMonitorModule_ProvideConnectivityMonitorFactory implements Factory<ConnectivityMonitor> {
  private final ConnectivityMonitorModule module;

  public ConnectivityMonitorModule_ProvideConnectivityMonitorFactory(ConnectivityMonitorModule module) {
    // The module is not checked, so a null module fails with a NullPointerException only when get
    // runs.
    this.module = module;
  }

  @Override
  public ConnectivityMonitor get() {
    // A null result from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideConnectivityMonitor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityMonitor> create(ConnectivityMonitorModule module) {
    return new ConnectivityMonitorModule_ProvideConnectivityMonitorFactory(module);
  }
}
