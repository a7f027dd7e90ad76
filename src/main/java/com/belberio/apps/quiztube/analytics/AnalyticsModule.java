/*
 * Builds the AnalyticsEvents implementation by getting Firebase and Facebook loggers from the
 * application and pairing them with the supplied tracker.
 */
package com.belberio.apps.quiztube.analytics;

import com.belberio.apps.quiztube.app.QuizApp;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Singleton;

public class AnalyticsModule {

    @Singleton
    AnalyticsEvents provideAnalytics(QuizApp application, Tracker tracker) {

        // firebase
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(application);

        // facebook
        AppEventsLogger facebookLogger = AppEventsLogger.newLogger(application);

        return new AnalyticsEventsImpl(
                tracker,
                firebaseAnalytics,
                facebookLogger
        );
    }
}
