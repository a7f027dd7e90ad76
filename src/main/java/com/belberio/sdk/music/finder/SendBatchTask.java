/*
 * Runs one upload round. It loads at most batchSize items, sends them, and removes them from the
 * store only when the sender reports success, so a failed batch stays queued. An empty store
 * counts as success without calling the sender.
 */
package com.belberio.sdk.music.finder;

import java.util.List;

class SendBatchTask {

	private final int batchSize;

	private final DataStore store;

	private final BatchUploader sender;

	SendBatchTask(int batchSize, DataStore store, BatchUploader sender) {
		Preconditions.checkNotNull(store);
		Preconditions.checkNotNull(sender);
		// A batch size of zero or less is rejected here, before any load.
		if (batchSize <= 0) {
			throw new IllegalArgumentException("Number of data must be strictly positive. Found: " + batchSize);
		}

		this.batchSize = batchSize;
		this.store = store;
		this.sender = sender;
	}

	boolean sendBatch() {
		final List<DataWrapper> batch = store.load(batchSize);

		if (batch.isEmpty()) {
			return true;
		}

		boolean sent = sender.send(batch);
		if (sent) {
			store.remove(batch);
		}

		return sent;
	}
}
