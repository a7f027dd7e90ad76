/*
 * Builds the app's authenticator as a FirebaseAuthenticator with its own SharedPreferences file, a
 * GoogleApiClient created from the app, the TopicSubscriber, the music finder manager, and the
 * Firebase and Facebook login singletons.
 */
package com.belberio.apps.quiztube.authentication;

import android.content.SharedPreferences;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.topics.TopicSubscriber;
import com.belberio.sdk.music.finder.MusicFinder;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

import javax.inject.Singleton;

public class AuthenticationModule {
    @Singleton
    Authenticator provideAuthenticator(QuizApp app, TopicSubscriber settings) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the preferences file.
        SharedPreferences prefs = app.getSharedPreferences("FirebaseAuthenticator", 0);
        GoogleApiClient googleApiClient = FirebaseAuthenticator.createGoogleApiClient(app);
        return new FirebaseAuthenticator(googleApiClient, prefs, settings, MusicFinder.getManager(), FirebaseAuth.getInstance(), com.facebook.login.LoginManager.getInstance(), new FirebaseAuthenticator.TokenProvider() {
            // The current Facebook token is looked up on each call, not captured when the
            // authenticator is built.
            @Override
            public AccessToken getToken() {
                return AccessToken.getCurrentAccessToken();
            }
        });
    }
}
