package com.belberio.apps.quiztube.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.quizplayer.WebViewQuizPlayer;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;
import com.belberio.apps.quiztube.theme_view.ThemeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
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
        return nextStarted(activity);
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

    /**
     * The rewarded videos' rotation starts past BridaNo, whose video plays in its own player
     * screen; returns the rotation's preferences.
     */
    public static SharedPreferences startVideosPastBridaNo() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("VideoAdManagerImpl.sharedprefname.PREFERENCE_NAME", Context.MODE_PRIVATE);
        preferences.edit().putInt("VideoAdManagerImpl.data.CURRENT_MEDIATION_POSITION_DATA", 1).commit();
        return preferences;
    }

    /** Waits for the screen to start another and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the list's items, lays it out and taps the item at that position. */
    public static void tap(final RecyclerView list, int position) throws Exception {
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
    }

    /** Signs in as a guest and opens the catalogue's first theme from home. */
    public static ThemeActivity openFirstTheme() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signInAsGuest()).setup().get();
        tap((RecyclerView) home.findViewById(R.id.home_view_recycler_view), 0);
        return Robolectric.buildActivity(ThemeActivity.class, nextStarted(home)).setup().get();
    }

    /**
     * Signs in as a guest and opens the lobby of the catalogue's onboarding category, with the
     * quiz player's page ready.
     */
    public static LoadingGameActivity openLobby() throws Exception {
        signInAsGuest();
        return lobby();
    }

    /** Opens the onboarding category's lobby for the player signed in, with the quiz player's page ready. */
    public static LoadingGameActivity lobby() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingGameActivity.class)
                .putExtra("LoadingGameView.key.KEY_THEME", "6wNs5PM4")
                .putExtra("LoadingGameView.key.KEY_CATEGORY", "vHqk4fQt");
        LoadingGameActivity lobby = Robolectric.buildActivity(LoadingGameActivity.class, intent).setup().get();
        page("onPlayerReady");
        final View play = lobby.findViewById(R.id.view_loading_game_play_btn);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return play.getVisibility() == View.VISIBLE;
            }
        });
        return lobby;
    }

    /**
     * Plays the quiz player page's part, which no WebView runs here: calls its script bridge as
     * the page would.
     */
    public static void page(String method, Object... arguments) throws Exception {
        WebViewQuizPlayer player = QuizApp.getAppComponent(RuntimeEnvironment.getApplication()).getWebViewQuizPlayer();
        Object bridge = shadowOf(player).getJavascriptInterface("PlayerJavaInterface");
        for (Method candidate : bridge.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.setAccessible(true);
                candidate.invoke(bridge, arguments);
            }
        }
    }

    /**
     * FileProvider keeps each authority's folders in a static cache, which outlives the test that
     * filled it while each test's app gets folders of its own: the cache is emptied, as a new
     * process would have it.
     */
    public static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The first shown text view below the root with that text. */
    public static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && root.getVisibility() == View.VISIBLE
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
