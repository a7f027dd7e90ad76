/*
 * Supplies the application-level objects the component cannot create itself: the QuizApp and
 * Tracker handed in by the caller, plus objects derived from the app context. AppComponentImpl
 * reaches each method through its own factory and caches the result with DoubleCheck.
 */
package com.belberio.apps.quiztube.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.belberio.apps.quiztube.common.MainThreadChecker;
import com.belberio.apps.quiztube.util.Preconditions;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Singleton;

/**
 * Dagger module for {@link com.belberio.apps.quiztube.app Quiz Module code}.
 */
public class AppModule {

    private QuizApp quizApp;

    private Tracker tracker;

    public AppModule(QuizApp quizApp, Tracker tracker) {
        Preconditions.checkNotNull(quizApp);
        Preconditions.checkNotNull(tracker);

        this.quizApp = quizApp;
        this.tracker = tracker;
    }

    @Singleton
    public QuizApp provideQuizApp() {
        return quizApp;
    }

    @Singleton
    public Tracker provideTracker() {
        return tracker;
    }

    /**
     * Returns a new checker on every call. Only the DoubleCheck in AppComponentImpl makes it one
     * per component.
     */
    @Singleton
    public MainThreadChecker provideCommonHelper() {
        return new MainThreadChecker();
    }

    @Singleton
    AudioManager provideAudioManager(QuizApp app) {
        // Reads the platform audio service from the app context. The AudioManager cast matches
        // what Context.AUDIO_SERVICE yields.
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @Singleton
    AppActivator provideAnalytics(QuizApp app) {
        // MODE_PRIVATE keeps this preferences file readable only by this app. Each call opens it
        // and creates a new AppEventsLogger before wrapping both in an AppActivator.
        SharedPreferences sharedPreferences = app.getSharedPreferences("QuizModule.SharedPreferences", Context.MODE_PRIVATE);
        AppEventsLogger eventsLogger = AppEventsLogger.newLogger(app);
        return new AppActivator(sharedPreferences, eventsLogger);
    }

}
