/*
 * Forwards putString and putInt to the EventReporter. The constructor also registers that same
 * reporter as a listener on the TrackSink, so it is attached once per manager instance.
 */
package com.belberio.sdk.music.finder;

class MusicFinderManagerImpl implements MusicFinderManager {

	private final EventReporter sink;

	private final TrackSink eventBus;

	MusicFinderManagerImpl(TrackSink eventBus, EventReporter sink) {
		Preconditions.checkNotNull(eventBus);
		Preconditions.checkNotNull(sink);

		this.sink = sink;
		this.eventBus = eventBus;

		this.eventBus.addListener(sink);
	}

	@Override
	public void putString(String key, String value) {
		sink.reportStringEvent(key, value);
	}

	@Override
	public void putInt(String key, int value) {
		sink.reportIntegerEvent(key, value);
	}
}
