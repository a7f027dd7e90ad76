// Stand-in for GCM's task parameters (not served by any registry).
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
