// Stand-in for Vungle (not served by any registry; ad services are not rebuilt): once initialised
// an ad is playable, and playing it starts, is viewed in full and ends as a successful view, each
// on the main thread.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePubBase {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private AdConfig globalAdConfig;

    public void init(Context context, String appId) {
        globalAdConfig = new AdConfig();
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void addEventListeners(EventListener... eventListeners) {
        for (EventListener listener : eventListeners) {
            listeners.add(listener);
        }
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isAdPlayable() {
        return globalAdConfig != null;
    }

    public void playAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onAdStart();
                    listener.onVideoView(true, 30000, 30000);
                    listener.onAdEnd(true, false);
                }
            }
        });
    }
}
