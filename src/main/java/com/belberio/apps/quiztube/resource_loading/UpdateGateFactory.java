/*
 * Supplies the UpdateGate binding. On each get() call it takes the version manager from its
 * provider and passes it to VersionModule.provideUpdateGate.
 */
package com.belberio.apps.quiztube.resource_loading;

import com.belberio.apps.quiztube.minversion.MinAppVersionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpdateGateFactory implements Factory<UpdateGate> {
    private final VersionModule module;
    private final Provider<MinAppVersionManager> versionManagerProvider;

    public UpdateGateFactory(VersionModule module, Provider<MinAppVersionManager> versionManagerProvider) {
        assert module != null;
        this.module = module;
        assert versionManagerProvider != null;
        this.versionManagerProvider = versionManagerProvider;
    }

    @Override
    public UpdateGate get() {
        // A null gate from the module raises an exception with the given message instead of being
        // returned; the asserts above run only when assertions are enabled.
        return Preconditions.checkNotNull(module.provideUpdateGate(versionManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UpdateGate> create(VersionModule module, Provider<MinAppVersionManager> versionManagerProvider) {
        return new UpdateGateFactory(module, versionManagerProvider);
    }
}
