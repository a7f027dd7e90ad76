// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The player's labels and the SDK's endpoints; the stand-in's labels are plain English.
package com.bridano.sdkandroid.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppSettings implements Serializable {

    private static final Map<String, String> LABELS = new HashMap<>();

    static {
        LABELS.put("android_player_label_continue", "Continue");
        LABELS.put("android_player_label_watch", "Watch");
        LABELS.put("android_player_button_continue", "Continue");
        LABELS.put("android_webview_loading", "Loading");
        LABELS.put("android_webview_actionsheet_share", "Share");
        LABELS.put("android_webview_actionsheet_browser", "Open in browser");
    }

    public String getLabel(String key) {
        return LABELS.containsKey(key) ? LABELS.get(key) : key;
    }

    public String getText(String key) {
        return getLabel(key);
    }

    /** Seconds before the player's controls hide. */
    public int getDefaultDelay() {
        return 3;
    }

    public String getLandingPageName() {
        return "landing";
    }

    public boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** Replaces each macro of the url by its value. */
    public String formatUrl(String url, HashMap<String, Object> macros, SdkManager manager, int sdkInt, String model) {
        String result = url;
        for (Map.Entry<String, Object> macro : macros.entrySet()) {
            result = result.replace(macro.getKey(), String.valueOf(macro.getValue()));
        }
        return result;
    }

    public String getServerConfig() {
        return "stand-in";
    }

    public String getViewEndpoint() {
        return "view";
    }

    public String getErrorEndpoint() {
        return "error";
    }

    public String getEnvironment() {
        return "stand-in";
    }
}
