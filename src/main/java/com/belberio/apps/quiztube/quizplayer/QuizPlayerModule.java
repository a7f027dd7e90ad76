/*
 * Provides the WebViewQuizPlayer for injection, built from the application as its context and the
 * AudioManager, and marks it singleton-scoped.
 */
package com.belberio.apps.quiztube.quizplayer;

import android.media.AudioManager;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Singleton;

public class QuizPlayerModule {

    @Singleton
    WebViewQuizPlayer provideWebViewQuizPlayer(final QuizApp application, AudioManager audioManager) {
        return new WebViewQuizPlayer(application, audioManager);
    }


}
