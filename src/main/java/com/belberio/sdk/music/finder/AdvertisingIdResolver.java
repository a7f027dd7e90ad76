package com.belberio.sdk.music.finder;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives the user an advertising id: a random one, made once and kept in the preferences, so that
 * it can be reset by clearing the app's data. An id already set, such as the app's own user id,
 * is kept.
 */
class AdvertisingIdResolver {

	private static final String KEY_ID = "AdvertisingIdResolver.KEY_ID";

	private final AppInfo info;

	private final SharedPreferences preferences;

	AdvertisingIdResolver(AppInfo info, Application application, SharedPreferences preferences) {
		Preconditions.checkNotNull(info);
		Preconditions.checkNotNull(application);
		Preconditions.checkNotNull(preferences);
		this.info = info;
		this.preferences = preferences;
	}

	void refresh() {
		String id = preferences.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString(KEY_ID, id).apply();
		}
		if (info.getCachedAdvertisingId() == null) {
			info.setCachedAdvertisingId(id);
		}
	}
}
