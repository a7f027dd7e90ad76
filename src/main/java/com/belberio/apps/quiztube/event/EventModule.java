/*
 * Builds the networking and tracking objects for event logging: a Retrofit client for EventApi,
 * and an EventTrackerImpl that sends both to it and to the Facebook app events logger.
 */
package com.belberio.apps.quiztube.event;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.network.ServerUrls;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.facebook.appevents.AppEventsLogger;

import okhttp3.OkHttpClient;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventModule {

    @Singleton
    EventApi provideEventApi(OkHttpClient okHttpClient) {
        // The base URL comes from ServerUrls, bodies are serialized with Gson, and requests go
        // through the OkHttp client passed in.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.eventUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(EventApi.class);
    }

    @Singleton
    EventTracker provideEventTracker(QuizApp app, EventApi eventApi, ProfileSession userRepository) {
        // A new Facebook logger is created from the QuizApp instance on each call.
        AppEventsLogger facebookLogger = AppEventsLogger.newLogger(app);
        return new EventTrackerImpl(eventApi, userRepository, facebookLogger);
    }
}
