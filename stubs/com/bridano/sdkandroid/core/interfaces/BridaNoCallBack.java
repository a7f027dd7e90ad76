// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// What the SDK tells the app of its campaigns and of each ad it shows.
package com.bridano.sdkandroid.core.interfaces;

import com.bridano.sdkandroid.core.BridaNoBase;

import java.util.HashMap;

public interface BridaNoCallBack {
    void bridaNoCampaignsUpdate();

    void bridaNoViewWillAppear();

    void bridaNoViewDidDisappearWithViewInformation(HashMap<BridaNoBase.VCData, String> videoInformation);

    void bridaNoDidValidateView(HashMap<BridaNoBase.VCData, String> videoInformation);
}
