/*
 * Exposes the screen held by AuthenticationPresenterModule as a Factory, so the presenter factory
 * can receive the view through a Provider.
 */
package com.belberio.apps.quiztube.authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProviderFactory implements Factory<AuthenticationView> {
    private final AuthenticationPresenterModule module;

    public ViewProviderFactory(AuthenticationPresenterModule module) {
        // Java assertions are off unless explicitly enabled, so a null module normally gets past
        // this line and fails only in get.
        assert module != null;
        this.module = module;
    }

    @Override
    public AuthenticationView get() {
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AuthenticationView> create(AuthenticationPresenterModule module) {
        return new ViewProviderFactory(module);
    }
}
