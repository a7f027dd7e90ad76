/*
 * Supplies the Retrofit event API by passing the OkHttp client from its provider to the module.
 */
package com.belberio.apps.quiztube.event;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class EventApiFactory implements Factory<EventApi> {
    private final EventModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public EventApiFactory(EventModule module, Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public EventApi get() {
        // Each call goes through the module again, so each call builds a new Retrofit instance;
        // any reuse has to come from the caller.
        return createEventApi();
    }

    public EventApi createEventApi() {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideEventApi(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EventApi> create(EventModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new EventApiFactory(module, okHttpClientProvider);
    }
}
