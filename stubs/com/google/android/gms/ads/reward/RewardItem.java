// Stand-in for AdMob's reward (not served by any registry): the reward of a watched video.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
