// Stand-in for AppLovin (not served by any registry; ad services are not rebuilt).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
