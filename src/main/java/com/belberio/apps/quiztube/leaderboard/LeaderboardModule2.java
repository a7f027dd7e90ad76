/*
 * Holds the leaderboard repository and category for one leaderboard screen and builds that
 * screen's presenter. The two getters and provideLeaderboardManager are what the generated
 * factories call. provideLeaderboardManager wraps the application object in a ShareEnvironment,
 * builds a LeaderboardImageSharer on the app's cache directory and content resolver, and passes it
 * with the remaining dependencies to LeaderboardPresenter.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.util.Preconditions;

import java.io.File;

class LeaderboardModule2 {
    private final LeaderboardRepository2 leaderboard;
    private final CategoryEntry category;

    /**
     * Both values are required; a null argument fails here instead of later in a factory.
     */
    LeaderboardModule2(LeaderboardRepository2 leaderboard, CategoryEntry category) {
        Preconditions.checkNotNull(leaderboard);
        Preconditions.checkNotNull(category);
        this.leaderboard = leaderboard;
        this.category = category;
    }

    LeaderboardRepository2 getLeaderboard() {
        return leaderboard;
    }

    CategoryEntry getCategory() {
        return category;
    }

    /**
     * The leaderboard and category parameters shadow the fields of the same names, and the
     * presenter gets the parameters.
     */
    LeaderboardPresenter provideLeaderboardManager(final QuizApp app, LeaderboardRepository2 leaderboard,
                                                   CategoryEntry category, ProfileSession profileSession,
                                                   Authenticator authenticator, ThemeStore themeStore,
                                                   LeaderboardRepository networkLeaderboardManager,
                                                   LongStore intStore, AnalyticsEvents analyticsEvents,
                                                   ProfileManager profileManager) {
        File cacheDir = app.getCacheDir();
        ContentResolver resolver = app.getContentResolver();
        // Each call builds a new adapter and sharer, so no share state carries over between
        // presenters.
        LeaderboardImageSharer.ShareEnvironment environment = new LeaderboardImageSharer.ShareEnvironment() {
            @Override
            public void startActivity(Intent intent) {
                // The app object is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
                // to start an activity from a non-activity context; without it the launch throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }

            @Override
            public Uri getUriForFile(String authority, File file) {
                // FileProvider throws IllegalArgumentException for a file outside its configured
                // paths; LeaderboardImageSharer catches that and reports the share as failed.
                return FileProvider.getUriForFile(app, authority, file);
            }

            @Override
            public String getString(int id) {
                return app.getString(id);
            }

            @Override
            public File newFile(File directory, String name) {
                return new File(directory, name);
            }

            @Override
            public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
                // With filter true the resize uses bilinear filtering, which gives smoother
                // downscaled screenshots.
                return Bitmap.createScaledBitmap(bitmap, width, height, filter);
            }
        };
        LeaderboardImageSharer sharer = new LeaderboardImageSharer(
                cacheDir,
                resolver,
                environment);
        // Arguments must follow LeaderboardPresenter's constructor order, with the sharer last.
        return new LeaderboardPresenter(leaderboard, category, authenticator,
                profileSession, themeStore, networkLeaderboardManager, intStore, analyticsEvents,
                profileManager,sharer);
    }
}
