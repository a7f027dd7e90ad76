// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The campaign assets come from the ad server, which can't be had: nothing is downloaded.
package com.bridano.sdkandroid.core;

import android.content.Context;

public class AssetDownloader {

    public enum AssetKind {
        THUMBNAIL
    }

    public AssetDownloader(Context context, String url, AssetKind kind, Campaign campaign) {
    }
}
