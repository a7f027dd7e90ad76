/*
 * Declares the Dagger providers for the network stack. The base URL comes from ServerUrls.apiUrl,
 * and the OkHttpClient adds an app id header to each request. The Retrofit instance combines the
 * two and uses a Gson converter. Api and MinVersionApi are both built from that one Retrofit. The
 * @Named qualifier ties the URL provider to the Retrofit parameter.
 */
package com.belberio.apps.quiztube.network;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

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
    Retrofit provideRetrofit(OkHttpClient okHttpClient, @Named(NamedConstants.URL_BACKEND) String backendBaseUrl) {
        // Retrofit rejects a base URL that does not end in a slash, so a URL set through the
        // system property must end in one too.
        return new Retrofit.Builder().baseUrl(backendBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
    }

    @Provides
    @Singleton
    OkHttpClient provideHttpClient() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        // addHeader appends rather than replaces, so a request that already carries this header
        // sends it twice.
        b.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Request customization: add the app id header
                return chain.proceed(chain.request().newBuilder().addHeader("quiztubeAppId", String.valueOf(10010700)).build());
            }
        });
        return b.build();
    }

    @Provides
    @Named(NamedConstants.URL_BACKEND)
    String provideBaseUrl() {
        // This provider is not @Singleton, so each injection reads the system property again.
        return ServerUrls.apiUrl();
    }
}
