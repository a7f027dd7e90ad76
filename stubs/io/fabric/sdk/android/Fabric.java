// Stand-in for Fabric (not served by any registry): starts the kits the app hands it, which here
// need no start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
