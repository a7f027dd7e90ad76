/*
 * BatchUploader wrapper. While debug mode is on, send hands each batch to the listener instead of
 * the wrapped sender. Otherwise it delegates to the wrapped sender. setDebugMode also passes the
 * flag down to the wrapped sender and calls the listener's start or stop.
 */
package com.belberio.sdk.music.finder;

import java.util.List;

/**
 * Use a listener to store data when enabled. It can be enabled when the sdk is in debug mode.
 */
class SwitchingDataSender implements BatchUploader {

	static BatchUploader create(BatchUploader sender, SwitchListener listener) {
		return new SwitchingDataSender(listener, sender);
	}

	interface SwitchListener {

		void start();

		void stop();

		void store(List<DataWrapper> batch);
	}

	private final SwitchListener listener;

	private final BatchUploader sender;

	private boolean enabled;

	private SwitchingDataSender(SwitchListener listener, BatchUploader sender) {
		Preconditions.checkNotNull(listener);
		Preconditions.checkNotNull(sender);
		this.listener = listener;
		this.sender = sender;
	}

	@Override
	public boolean send(List<DataWrapper> batch) {
		if (enabled) {
			listener.store(batch);
			// Reporting true makes SendBatchTask remove the batch from the store even though
			// nothing was uploaded.
			return true;
		}
		return sender.send(batch);
	}

	@Override
	public void setDebugMode(boolean enable) {
		enabled = enable;
		sender.setDebugMode(enable);

		if (enable) {
			listener.start();
		} else {
			listener.stop();
		}
	}
}
