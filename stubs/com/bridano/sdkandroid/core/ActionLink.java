// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// A custom entry of the web view's action menu.
package com.bridano.sdkandroid.core;

import java.io.Serializable;

public class ActionLink implements Serializable {

    private final String title;
    private final String url;

    public ActionLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
