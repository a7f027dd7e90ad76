// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// The keys of the information an ad view reports when it closes.
package com.bridano.sdkandroid.core;

public class BridaNoBase {

    public enum VCData {
        VC_DATA_STATUS_CODE
    }
}
