/*
 * Supplies MinAppVersionManager instances. On each get() it resolves the version API and the
 * application from their providers and passes both to VersionModule.provideVersionManager. The
 * constructor only stores the module and providers, so nothing is resolved until get() runs.
 */
package com.belberio.apps.quiztube.resource_loading;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.minversion.MinAppVersionManager;
import com.belberio.apps.quiztube.minversion.MinVersionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VersionManagerFactory implements Factory<MinAppVersionManager> {
    private final VersionModule module;
    private final Provider<MinVersionApi> versionSourceProvider;
    private final Provider<QuizApp> appProvider;

    public VersionManagerFactory(VersionModule module, Provider<MinVersionApi> versionSourceProvider, Provider<QuizApp> appProvider) {
        assert module != null;
        this.module = module;
        assert versionSourceProvider != null;
        this.versionSourceProvider = versionSourceProvider;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override
    public MinAppVersionManager get() {
        // The API provider is queried before the app provider, and a null manager from the module
        // becomes an exception carrying the shown message.
        return Preconditions.checkNotNull(module.provideVersionManager(versionSourceProvider.get(), appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MinAppVersionManager> create(VersionModule module, Provider<MinVersionApi> versionSourceProvider, Provider<QuizApp> appProvider) {
        return new VersionManagerFactory(module, versionSourceProvider, appProvider);
    }
}
