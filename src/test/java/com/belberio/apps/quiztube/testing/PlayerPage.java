package com.belberio.apps.quiztube.testing;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The quiz player's page, which no WebView runs here: it hears each script command that the
 * player loads, and answers through the player's script bridge as the page would: it buffers and
 * plays when told to play, and pauses when told to pause. Tests that use it name it in
 * {@code @Config(shadows = PlayerPage.class)}.
 */
@Implements(WebView.class)
public class PlayerPage extends ShadowWebView {

    private static final List<String> commands = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        synchronized (commands) {
            commands.add(url);
        }
    }

    /** Answers the commands heard so far; true when one of them started playback. */
    public static boolean answer() throws Exception {
        List<String> heard;
        synchronized (commands) {
            heard = new ArrayList<>(commands);
            commands.clear();
        }
        boolean played = false;
        for (String command : heard) {
            if (command.equals("javascript:play();") || command.equals("javascript:playNext();")) {
                Flows.page("onPlayerStateChanged", 3);
                Flows.page("onPlayerStateChanged", 1);
                played = true;
            } else if (command.equals("javascript:pause();")) {
                Flows.page("onPlayerStateChanged", 2);
            }
        }
        return played;
    }
}
