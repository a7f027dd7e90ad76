package com.belberio.sdk.music.finder;

import java.util.ArrayList;
import java.util.List;

/**
 * Where collected tracks arrive; the reporters registered here are the ones told of them.
 */
class TrackSink {

	private final List<EventReporter> listeners = new ArrayList<>();

	synchronized void addListener(EventReporter listener) {
		Preconditions.checkNotNull(listener);
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
