/*
 * Supplies RemoteConfig through Dagger's Factory interface by calling
 * RemoteConfigModule.provideRemoteConfig on each get().
 */
package com.belberio.apps.quiztube.remoteconfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteConfigModule_ProvideRemoteConfigFactory implements Factory<RemoteConfig>
{
    private final RemoteConfigModule module;

    public RemoteConfigModule_ProvideRemoteConfigFactory( RemoteConfigModule module )
    {
        assert module != null;
        this.module = module;
    }

    @Override
    public RemoteConfig get()
    {
        // Each call builds a new FirebaseRemoteConfig, which applies settings and defaults to the
        // shared Firebase instance again; a null result throws NullPointerException.
        return Preconditions.checkNotNull(
                module.provideRemoteConfig(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<RemoteConfig> create( RemoteConfigModule module )
    {
        return new RemoteConfigModule_ProvideRemoteConfigFactory( module );
    }
}
