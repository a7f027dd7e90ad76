/*
 * Reports whether a package is installed by requesting its info. NameNotFoundException means
 * absent, and any other exception reaches the caller.
 */
package com.belberio.apps.quiztube.common;

import android.content.pm.PackageManager;

import com.belberio.apps.quiztube.util.Preconditions;

public final class PackageUtils {

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {

        Preconditions.checkNotNull(packageManager);
        Preconditions.checkNotNull(packageName);

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

}
