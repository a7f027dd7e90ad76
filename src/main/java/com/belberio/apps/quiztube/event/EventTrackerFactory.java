/*
 * Supplies an EventTracker by fetching the app, the event API and the profile session from their
 * providers and handing them to the module. No instance is kept here, so each get builds a new
 * tracker with a new Facebook logger.
 */
package com.belberio.apps.quiztube.event;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

public final class EventTrackerFactory implements Factory<EventTracker> {
    private final EventModule module;
    private final Provider<QuizApp> appProvider;
    private final Provider<EventApi> apiProvider;
    private final Provider<ProfileSession> userRepositoryProvider;

    public EventTrackerFactory(
            EventModule module,
            Provider<QuizApp> appProvider,
            Provider<EventApi> apiProvider,
            Provider<ProfileSession> userRepositoryProvider) {
        // These null checks run only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public EventTracker get() {
        return createEventTracker();
    }

    public EventTracker createEventTracker() {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideEventTracker(
                        appProvider.get(), apiProvider.get(), userRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EventTracker> create(
            EventModule module,
            Provider<QuizApp> appProvider,
            Provider<EventApi> apiProvider,
            Provider<ProfileSession> userRepositoryProvider) {
        // Static entry point taking the module and the three providers in the same order as the
        // constructor.
        return new EventTrackerFactory(module, appProvider, apiProvider, userRepositoryProvider);
    }
}
