package com.belberio.apps.quiztube.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

/**
 * The player's way through the first screens, as the app joins them.
 */
public final class Flows {

    private Flows() {
    }

    /**
     * Opens the launcher screen, waits for its loading and plays as a guest; returns the intent
     * the screen started.
     */
    public static Intent signInAsGuest() throws Exception {
        quietHost();
        final AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
        final ResourceLoader loader = QuizApp.getAppComponent(activity).getResourceLoader();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return loader.getState() == ResourceLoader.LoadingState.Ready;
            }
        });
        activity.findViewById(R.id.authentication_play_as_guest).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Robolectric's media player plays what it is told exists, and a looping track or an endless
     * animation never lets the paused main looper go idle: the player has turned the music off,
     * and frames come only as the clock moves.
     */
    public static void quietHost() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(600000, 0);
            }
        });
        QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getMessageManager().setMusicMuted(true);
        ShadowChoreographer.setPaused(true);
    }

    /** The view that takes the clicks within a list item: the item itself or its first clickable descendant. */
    public static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
