// Stand-in for InMobi (not served by any registry; ad services are not rebuilt).
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    public static void init(Context context, String accountId) {
    }
}
