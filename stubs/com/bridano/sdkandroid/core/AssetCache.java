// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The campaigns' cached images, under the app's files folder by campaign and asset type.
package com.bridano.sdkandroid.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AssetCache {

    public enum AssetType {
        thumbnails, banners
    }

    public static Bitmap loadAsset(Context context, Campaign campaign, String type) {
        File file = new File(context.getFilesDir(), type + "/" + campaign.getCampaignCode());
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void removeAsset(File assetDir, Campaign campaign) {
        for (AssetType type : AssetType.values()) {
            new File(assetDir, type + "/" + campaign.getCampaignCode()).delete();
        }
    }
}
