/*
 * Public API for reporting key/value events as strings or ints, plus a four-minute (240000 ms)
 * timeout constant.
 */
package com.belberio.sdk.music.finder;

import java.util.concurrent.TimeUnit;

public interface MusicFinderManager {

	long timeoutMillis = TimeUnit.MINUTES.toMillis(4);

	interface EventCallback {

		void accept(CollectedTrack collectedTrack);
	}

	void putString(String key, String value);

	void putInt(String key, int value);
}
