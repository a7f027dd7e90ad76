package com.belberio.sdk.music.finder;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * What every upload says of the app: the SDK's data schema, the app's package and version, and the
 * id of the device's user.
 */
class AppInfo {

	private static final int SCHEMA_VERSION = 1;

	private final String packageName;

	private final int versionCode;

	private String cachedAdvertisingId;

	AppInfo(Application application) {
		packageName = application.getPackageName();
		int code;
		try {
			code = application.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			code = 0;
		}
		versionCode = code;
	}

	int getSchemaVersion() {
		return SCHEMA_VERSION;
	}

	String getPackageName() {
		return packageName;
	}

	int getVersionCode() {
		return versionCode;
	}

	synchronized String getCachedAdvertisingId() {
		return cachedAdvertisingId;
	}

	synchronized void setCachedAdvertisingId(String id) {
		cachedAdvertisingId = id;
	}
}
