/*
 * Plays quiz audio by driving an HTML player page inside a WebView: commands go in as javascript:
 * URLs, and the page calls back through a bridge object with readiness and numeric state codes.
 * Construction configures the WebView and starts loading the page, which moves initialization to
 * initializing (2), then to ready (1) when the page reports, or to error (-1) on a load failure.
 * Play requests arm a 5 s timeout that any state other than 3 cancels. State changes are validated
 * and delivered to listeners on the main looper, some of them delayed.
 */
package com.belberio.apps.quiztube.quizplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.Locale;

/**
 * Represents a quiz player using a WebView.
 */
public class WebViewQuizPlayer extends WebView implements QuizPlayer {

    /**
     * How long a play request may go without a state other than 3 before the player reports 201
     * and pauses.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Delay before a change to state 200 reaches the listener; a later change within this window
     * replaces it.
     */
    private static final int DEACTIVATION_DELAY_MS = 1100;

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Both post to the main looper: handler carries timeouts, the notifier and initialization
     * reports so they can be removed, while listenerHandler carries one-off reports for states
     * 100, 101 and 150.
     */
    private Handler handler, listenerHandler;
    private Runnable timeoutTask;
    private boolean isOldWebView;
    /**
     * A single reusable runnable that holds the latest from/to pair; it is null while no playback
     * listener is set.
     */
    private NotifyPlayerStateChangeRunnable playbackStateNotifier;
    /**
     * Stays -1 until the page reports a state, and it is also the value that any unknown code maps
     * to.
     */
    @PlaybackState
    private int playbackState;
    private OnQuizPlayerPlaybackStateChangeListener playbackStateListener;

    @InitializationState
    private int initializationState;
    private OnQuizPlayerInitializationStateChangeListener initializationStateListener;

    /**
     * initialize() starts loading the page at once, so a new instance is already in initialization
     * state 2.
     */
    public WebViewQuizPlayer(Context context, final AudioManager audioManager) {
        super(context);
        Preconditions.checkNotNull(audioManager);

        this.audioManager = audioManager;
        audioFocusListener = createAudioFocusListener();
        initialize();
    }

    @Override
    @PlaybackState
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    @InitializationState
    public int getInitializationState() {
        return initializationState;
    }

    /**
     * Attempts to load the quiz player, if it is not already loaded/being loaded.
     */
    public void ensureLoaded() {
        // 1: initialized, 2: initializing
        if (initializationState != 1 && initializationState != 2) {
            // Reloads after an error (-1) or when never loaded; while loading or ready this call
            // does nothing.
            load();
        }
    }

    @Override
    public void prepareVideo(final String videoId, long startTimeMs) {
        // Ignored unless ready. Example: ("abc", 1500) becomes
        // javascript:prepareInBackground("abc", 1500); with the id placed inside the quotes as
        // given.
        if (isReady()) {
            loadUrl(String.format(Locale.US, "javascript:prepareInBackground(\"%s\", %d);", videoId, startTimeMs));
        }
    }

    @Override
    public void play2() {
        if (isReady()) {
            // Focus is requested so the focus listener can later report a loss, and the timeout is
            // armed so a page that never reports progress still ends in 201.
            requestAudioFocus();
            scheduleTimeout();
            loadUrl("javascript:play();");
        }
    }

    @Override
    public void playNext2() {
        if (isReady()) {
            // Same sequence as play2, which restarts any running timeout from now.
            requestAudioFocus();
            scheduleTimeout();
            loadUrl("javascript:playNext();");
        }
    }

    @Override
    public void pause2() {
        if (isReady()) {
            // Pausing needs no start confirmation, so the pending timeout is dropped.
            cancelTimeout();
            loadUrl("javascript:pause();");
        }
    }

    @Override
    public void release() {
        // Runs in any initialization state; clearCache(true) also removes cached files on disk.
        cancelTimeout();
        audioManager.abandonAudioFocus(audioFocusListener);
        clearCache(true);
    }

    @Override
    public void setOnQuizPlayerStateChangeListener(final OnQuizPlayerPlaybackStateChangeListener listener) {
        // Replacing the listener drops any pending post of the old notifier and any pending
        // timeout, so the new listener sees only later changes.
        if (playbackStateNotifier != null) {
            handler.removeCallbacks(timeoutTask);
            handler.removeCallbacks(playbackStateNotifier);
            playbackStateNotifier = null;
        }
        playbackStateListener = listener;
        if (listener != null) {
            playbackStateNotifier = new NotifyPlayerStateChangeRunnable(listener);
        }
    }

    /**
     * Sets the debug mode of the player.
     *
     * @param active <code>true</code> to activate the debug otherwise <code>false</code>
     */
    public void setDebug(boolean active) {
        // Sends 1 or 0 to the page's setDebug; unlike the other commands it is sent without
        // waiting for the page to be ready.
        loadUrl(String.format(Locale.US, "javascript:setDebug(%d);", active ? 1 : 0));
    }

    @Override
    public void setOnQuizPlayerInitializationStateChangeListener(final OnQuizPlayerInitializationStateChangeListener listener) {
        initializationStateListener = listener;
        // The new listener is called at once on the caller's thread with the current state; later
        // changes arrive posted on the main looper.
        if (listener != null)
            initializationStateListener.onInitializationStateChanged(this, initializationState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        // In a layout editor preview nothing is set up, which leaves handler and timeoutTask null.
        if (isInEditMode())
            return;

        isOldWebView = isOldWebViewInstalled();
        handler = new Handler(Looper.getMainLooper());
        listenerHandler = new Handler(Looper.getMainLooper());

        timeoutTask = createTimeoutTask();

        final WebSettings settings = getSettings();
        // Playback starts from script through loadUrl rather than from a touch, so the gesture
        // requirement is turned off.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        setUpWebViewClient();

        // Exposes the bridge to page script under this name; the page calls it to report readiness
        // and states.
        addJavascriptInterface(new PlayerJavaInterface(), "PlayerJavaInterface");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                return BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_youtube);
            }
        });
        // No state is known yet; the focus listener treats -1 the same as 3.
        playbackState = -1;

        // Handlers and settings must exist before load(), which notifies through handler.
        load();

        // Consumes every touch so the page cannot be used directly; control goes only through the
        // command methods.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });
    }

    private void requestAudioFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private AudioManager.OnAudioFocusChangeListener createAudioFocusListener() {
        return new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Only a permanent loss counts, and only in state 3 or -1; the resulting 200
                // reaches the listener after DEACTIVATION_DELAY_MS.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS && (playbackState == 3 || playbackState == -1)) {
                    updatePlaybackState(200);
                }
            }
        };
    }

    private void scheduleTimeout() {
        // Removing first keeps at most one pending timeout, so repeated play calls restart the
        // window rather than stacking.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    private Runnable createTimeoutTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper after TIMEOUT_MS and sets 201 without
                // updatePlaybackState; the queued notifier post is removed, the change is
                // delivered synchronously, and then pause2() sends pause if the player is ready.
                int previousState = playbackState;
                // 201: playback did not start in time
                playbackState = 201;
                handler.removeCallbacks(playbackStateNotifier);
                if (playbackStateNotifier != null) {
                    playbackStateNotifier.setStateChange(previousState, playbackState);
                    playbackStateNotifier.run();
                }
                pause2();
            }
        };
    }

    private void setUpWebViewClient() {
        setWebViewClient(new WebViewClient() {

            // The newer and the older error callback both route to notifyLoadError.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                notifyLoadError();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                notifyLoadError();
            }

            private void notifyLoadError() {
                // Initializing (2) turns into initialization error (-1)
                if (initializationState == 2) {
                    // Errors after ready or after an earlier failure leave the state alone.
                    initializationState = -1;
                    notifyInitializationState(initializationState);
                }
            }

        });
    }

    private boolean isReady() {
        return initializationState == 1;
    }

    private void load() {
        // Sets initializing before the request and notifies; the page URL can be overridden by the
        // quiztube.player.url system property.
        initializationState = 2;
        notifyInitializationState(initializationState);
        loadUrl(System.getProperty("quiztube.player.url", "https://player-host.example/player/player_v2.3.html"));
    }

    private void notifyInitializationState(@InitializationState final int state) {
        if (initializationStateListener != null) {
            // The state is captured when posted, so each report keeps its own value even if the
            // field changes before it runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initializationStateListener.onInitializationStateChanged(WebViewQuizPlayer.this, state);
                }
            });
        }
    }

    private boolean isValidState(final int state) {
        // Unknown codes return false and become -1 in updatePlaybackState; for example 4 or 6
        // become -1.
        boolean result = false;
        // Known playback states and player error codes
        switch (state) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
            case 100:
            case 101:
            case 150:
            case 200:
            case 201:
                result = true;
                break;
        }
        return result;
    }

    private boolean isOldWebViewInstalled() {
        boolean result;
        // Checked only on API 21 to 23, where the system WebView package counts as old below a
        // fixed version code; other versions and a missing package give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            PackageManager packageManager = getContext().getPackageManager();
            try {
                int version = packageManager.getPackageInfo("com.google.android.webview", 0).versionCode;
                result = version < 278509700;
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    private void updatePlaybackState(final int newState) {
        // Any state other than 3 ends the start timeout, while 3 leaves it running.
        if (newState != 3) {
            cancelTimeout();
        }
        int previousState = this.playbackState;
        // Example: a code of 4 is stored as -1, and a repeat of the current state notifies
        // nothing.
        int verifiedState = isValidState(newState) ? newState : -1;
        if (previousState != verifiedState) {
            this.playbackState = verifiedState;

            // The notifier is shared, so its pending post is removed before its from/to are
            // overwritten, and only the newest change is delivered.
            handler.removeCallbacks(playbackStateNotifier);
            if (playbackStateNotifier != null) {
                playbackStateNotifier.setStateChange(previousState, this.playbackState);
                // On an old WebView, 7 to 1 is held back 1000 ms; if 1 to 2 comes first, the
                // listener gets only 1 to 2.
                if (this.playbackState == 1 && previousState == 7 && isOldWebView) {
                    handler.postDelayed(playbackStateNotifier, 1000);
                } else if (this.playbackState == 200) {
                    handler.postDelayed(playbackStateNotifier, DEACTIVATION_DELAY_MS);
                } else if (newState == 100 || newState == 101 || newState == 150) {
                    final int reportedState = newState;
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (playbackStateListener != null) {
                                playbackStateListener.onPlaybackStateChanged(previousState, reportedState);
                            }
                        }
                    });
                } else {
                    handler.post(playbackStateNotifier);
                }
            }
        }
    }

    /**
     * Holds one listener and a mutable from/to pair; setStateChange must come before each post or
     * run.
     */
    private static class NotifyPlayerStateChangeRunnable implements Runnable {

        private final OnQuizPlayerPlaybackStateChangeListener playbackListener;
        private int fromState;
        private int toState;

        NotifyPlayerStateChangeRunnable(final OnQuizPlayerPlaybackStateChangeListener playbackListener) {
            this.playbackListener = playbackListener;
        }

        @Override
        public void run() {
            playbackListener.onPlaybackStateChanged(fromState, toState);
        }

        void setStateChange(final int fromState, final int toState) {
            this.fromState = fromState;
            this.toState = toState;
        }
    }

    private class PlayerJavaInterface {
        @JavascriptInterface
        public void onPlayerStateChanged(final int stateCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updatePlaybackState(stateCode);
                }
            });
        }

        @JavascriptInterface
        public void onPlayerReady() {
            // Sets ready on the calling thread and posts only the listener call.
            cancelTimeout();
            initializationState = 1;
            notifyInitializationState(initializationState);
        }

        @JavascriptInterface
        public int getBuildSdkInt() {
            return Build.VERSION.SDK_INT;
        }

    }
}
