/*
 * Supplies InstallReferrerStorage through Dagger's Factory interface by passing the QuizApp from
 * the given provider to InstallReferrerModule.provideStorage.
 */
package com.belberio.apps.quiztube.install_referrer;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstallReferrerModule_ProvideStorageFactory implements Factory<InstallReferrerStorage>
{
    private final InstallReferrerModule module;

    private final Provider<QuizApp> appProvider;

    public InstallReferrerModule_ProvideStorageFactory(
            InstallReferrerModule module,
            Provider<QuizApp> appProvider
    )
    {
        // These asserts only run when the JVM has assertions enabled, so in normal runs a null
        // module or provider fails later, inside get().
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override
    public InstallReferrerStorage get()
    {
        // No caching happens here, so each call builds a new storage; a null result throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideStorage(appProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<InstallReferrerStorage> create(
            InstallReferrerModule module        ,
            Provider<QuizApp> appProvider
    )
    {
        return new InstallReferrerModule_ProvideStorageFactory( module, appProvider );
    }
}
