// Stand-in for AppLovin's AppLovinAdDisplayListener (not served by any registry).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);
    void adHidden(AppLovinAd ad);
}
