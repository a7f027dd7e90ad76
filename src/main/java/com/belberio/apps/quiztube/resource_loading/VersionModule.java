/*
 * Provides two bindings: the version manager, backed by a private SharedPreferences file, and the
 * single UpdateGate that wraps that manager for the resource loader.
 */
package com.belberio.apps.quiztube.resource_loading;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.minversion.MinAppVersionManager;
import com.belberio.apps.quiztube.minversion.MinVersionApi;

import javax.inject.Named;
import javax.inject.Singleton;

public class VersionModule {

    public VersionModule() {

    }

    @Singleton
    MinAppVersionManager provideVersionManager(MinVersionApi versionSource, QuizApp app) {
        // MODE_PRIVATE makes the preferences file readable only by this app.
        SharedPreferences preferences = app.getSharedPreferences("MinAppVersionManager", Context.MODE_PRIVATE);
        return new MinAppVersionManager(versionSource, preferences);
    }

    @Singleton
    @Named
    UpdateGate provideUpdateGate(MinAppVersionManager versionManager) {
        return new MinVersionGate(versionManager);
    }

}
