/*
 * Declares how the theme components are built for injection. It provides a ThemeStore backed by
 * LocalThemeManager on the app, a ThemeService created from the shared Retrofit instance, and a
 * DefaultThemeManager wired to the store, the service and the profile session. Each is marked
 * Singleton, so one instance is shared within the component's scope.
 */
package com.belberio.apps.quiztube.theme;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/**
 * Dependency Injection Module for themes
 */
@Module
public class ThemeModule {

    @Provides
    @Singleton
    ThemeStore provideThemeStore(QuizApp app) {
        return new LocalThemeManager(app);
    }

    @Provides
    @Singleton
    ThemeService provideThemeService(Retrofit retrofit) {
        return retrofit.create(ThemeService.class);
    }

    @Provides
    @Singleton
    ThemeManager providesThemeManager(ThemeStore store, LongStore listener, ValueStore idStore,
                                      ThemeService service, ProfileSession sessionManager) {
        return new DefaultThemeManager(store, service, sessionManager);
    }
}
