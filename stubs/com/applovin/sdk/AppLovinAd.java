// Stand-in for AppLovin's ad (not served by any registry).
package com.applovin.sdk;

public class AppLovinAd {
}
