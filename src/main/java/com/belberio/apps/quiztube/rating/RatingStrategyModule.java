/*
 * Opens the app's private preferences file named SharedPreferencesRatingStrategy and wraps it in a
 * SharedPreferencesRatingStrategy, so the rating counters persist in that file.
 */
package com.belberio.apps.quiztube.rating;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Singleton;

public class RatingStrategyModule {

    @Singleton
    RatingStrategy provideRatingStrategy(final QuizApp quizApp) {
        SharedPreferences preferences = quizApp.getSharedPreferences("SharedPreferencesRatingStrategy", Context.MODE_PRIVATE);
        return new SharedPreferencesRatingStrategy(preferences);
    }

}
