/*
 * Dagger factory that makes an Authenticator by calling AuthenticationModule.provideAuthenticator
 * with a QuizApp and a TopicSubscriber taken from their providers on each get call.
 */
package com.belberio.apps.quiztube.authentication;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.topics.TopicSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticatorFactory implements Factory<Authenticator> {
    private final AuthenticationModule module;
    private final Provider<QuizApp> appProvider;
    private final Provider<TopicSubscriber> settingsProvider;

    public AuthenticatorFactory(AuthenticationModule module, Provider<QuizApp> appProvider, Provider<TopicSubscriber> settingsProvider) {
        // These asserts run only when the JVM has assertions enabled, so in a normal run null
        // arguments are not rejected here.
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Authenticator get() {
        // A null from the module becomes a NullPointerException with this message instead of
        // reaching the injection site.
        return Preconditions.checkNotNull(
                module.provideAuthenticator(appProvider.get(), settingsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point for wiring code; it does the same as the constructor.
     */
    public static Factory<Authenticator> create(AuthenticationModule module, Provider<QuizApp> appProvider, Provider<TopicSubscriber> settingsProvider) {
        return new AuthenticatorFactory(module, appProvider, settingsProvider);
    }
}
