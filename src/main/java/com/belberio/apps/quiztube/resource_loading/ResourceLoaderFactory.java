/*
 * Supplies ResourceLoader instances for the dependency graph. Each dependency is resolved from its
 * Provider at call time and handed to LoaderModule.provideResourceLoader. Construction only stores
 * the module and providers, so nothing is resolved until get() runs.
 */
package com.belberio.apps.quiztube.resource_loading;

import com.belberio.apps.quiztube.async.HandlerExecutor;
import com.belberio.apps.quiztube.common.MainThreadChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourceLoaderFactory implements Factory<ResourceLoader> {
    private final LoaderModule module;
    private final Provider<HandlerExecutor> connectivityMonitorProvider;
    private final Provider<MainThreadChecker> mainThreadCheckerProvider;
    private final Provider<UpdateGate> gateProvider;

    public ResourceLoaderFactory(LoaderModule module, Provider<HandlerExecutor> connectivityMonitorProvider, Provider<MainThreadChecker> mainThreadCheckerProvider, Provider<UpdateGate> gateProvider) {
        // These assert checks run only when Java assertions are enabled; otherwise a null argument
        // is stored as is and fails later in get().
        assert module != null;
        this.module = module;
        assert connectivityMonitorProvider != null;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        assert mainThreadCheckerProvider != null;
        this.mainThreadCheckerProvider = mainThreadCheckerProvider;
        assert gateProvider != null;
        this.gateProvider = gateProvider;
    }

    @Override
    public ResourceLoader get() {
        // The three providers are queried in order on every call, and a null result from the
        // module becomes an exception carrying the given message.
        return Preconditions.checkNotNull(module.provideResourceLoader(connectivityMonitorProvider.get(), mainThreadCheckerProvider.get(), gateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ResourceLoader> create(LoaderModule module, Provider<HandlerExecutor> connectivityMonitorProvider, Provider<MainThreadChecker> mainThreadCheckerProvider, Provider<UpdateGate> gateProvider) {
        return new ResourceLoaderFactory(module, connectivityMonitorProvider, mainThreadCheckerProvider, gateProvider);
    }
}
