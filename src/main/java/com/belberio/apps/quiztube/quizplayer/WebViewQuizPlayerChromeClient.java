/*
 * Gives the player's video elements the app icon as their default poster and writes page console
 * output, with its line number, to the debug log.
 */
package com.belberio.apps.quiztube.quizplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.belberio.apps.quiztube.R;

class WebViewQuizPlayerChromeClient extends WebChromeClient {

    WebViewQuizPlayer player;


    @Override
    public Bitmap getDefaultVideoPoster() {
        return BitmapFactory.decodeResource(player.getResources(), R.drawable.ic_app_youtube);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Log.d("QuizWebView", cm.message() + " @ " + cm.lineNumber());
        // Returning true marks the message as handled.
        return true;
    }

}
