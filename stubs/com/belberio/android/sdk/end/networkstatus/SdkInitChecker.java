// Stand-in for the maker's End SDK guard (not served by any registry): its calls need init first.
package com.belberio.android.sdk.end.networkstatus;

import android.content.Context;

import com.belberio.android.sdk.end.EndManager;

final class SdkInitChecker {

    private SdkInitChecker() {
    }

    static void check(Context context) {
        if (!EndManager.getInstance().isInitialized()) {
            throw new IllegalStateException("The End SDK must be initialized first");
        }
    }
}
