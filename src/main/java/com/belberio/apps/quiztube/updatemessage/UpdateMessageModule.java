/*
 * Supplies the app-wide update message strategy, backed by shared preferences opened through
 * QuizApp and scoped as a singleton.
 */
package com.belberio.apps.quiztube.updatemessage;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class UpdateMessageModule {
    @Singleton @Provides UpdateMessageStrategy provideUpdateMessageStrategy(QuizApp app) {
        return new SharedPreferencesUpdateStrategy(app);
    }
}
