// Stand-in for AdMob (com.google.android.gms.ads, not served by any registry; ad services are not
// rebuilt): the rewarded video of the app.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
