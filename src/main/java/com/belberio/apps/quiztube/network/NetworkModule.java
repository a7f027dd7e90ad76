package com.belberio.apps.quiztube.network;

import d.ab;
import d.t;
import d.w;

import java.io.IOException;

import javax.inject.Named;
import javax.inject.Singleton;

import com.belberio.apps.quiztube.minversion.MinVersionApi;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    /**
     * Both services share the single Retrofit, so they use the same base URL and client.
     */
    @Provides
    @Singleton
    Api provideApi(Retrofit retrofit) {
        return retrofit.create(Api.class);
    }

    @Provides
    @Singleton
    MinVersionApi provideService(Retrofit retrofit) {
        return retrofit.create(MinVersionApi.class);
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(w okHttpClient, @Named(NamedConstants.URL_BACKEND) String backendBaseUrl) {
        return new Retrofit.Builder().baseUrl(backendBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
    }

    @Provides
    @Singleton
    w provideHttpClient() {
        // Every request sent through the returned client carries the quiztubeAppId header.
        w.a_2 b = new w.a_2();
        b.a().add(new t() {
            @Override
            public ab a(a_2 chain) throws IOException {
                // Request customization: add the app id header
                return chain.a(chain.a().e().b("quiztubeAppId", String.valueOf(10010700)).a());
            }
        });
        return b.b();
    }

    /**
     * Bound under NamedConstants.URL_BACKEND so that provideRetrofit receives it by name.
     */
    @Provides
    @Named(NamedConstants.URL_BACKEND)
    String provideBaseUrl() {
        return ServerUrls.apiUrl();
    }
}
