package com.belberio.apps.quiztube.event;

import b.a.c_2;
import b.a.e;

import d.w;

import javax.inject.Provider;

/**
 * Calls the module again on every get(), with the client the provider returns at that moment.
 */
public final class EventApiFactory implements c_2<EventApi> {
    private final EventModule module;
    private final Provider<w> okHttpClientProvider;

    /**
     * These asserts run only when Java assertions are enabled.
     */
    public EventApiFactory(EventModule module, Provider<w> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public EventApi get() {
        return createEventApi();
    }

    public EventApi createEventApi() {
        return e.a(
                module.provideEventApi(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c_2<EventApi> create(EventModule module, Provider<w> okHttpClientProvider) {
        return new EventApiFactory(module, okHttpClientProvider);
    }
}
