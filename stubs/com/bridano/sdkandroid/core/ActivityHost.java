// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// A fragment of the ad player, with the campaign and settings it shows.
package com.bridano.sdkandroid.core;

import android.support.v4.app.Fragment;

public class ActivityHost extends Fragment {

    public Campaign campaign;

    public AppSettings settings;
}
