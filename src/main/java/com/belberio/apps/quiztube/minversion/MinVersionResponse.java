/*
 * Gson-mapped reply holding the server's minimum version code; a missing "versionCode" field
 * leaves it at 0.
 */
package com.belberio.apps.quiztube.minversion;

import com.google.gson.annotations.SerializedName;

public class MinVersionResponse {

    // region Fields

    @SerializedName("versionCode")
    private int versionCode;

    // endregion

    // region Accessors

    public int getVersionCode() {
        return versionCode;
    }

    // endregion
}
