/*
 * Decides when to start an upload. trigger runs a 30-item SendBatchTask on the TaskRunner when a
 * day has passed since the last run or the store holds at least 25 items. It returns false without
 * doing anything while an earlier run is still in progress. The last run time is kept through
 * LastRunStore, so the one-day period persists beyond this object.
 */
package com.belberio.sdk.music.finder;

import java.util.concurrent.TimeUnit;

class SyncTrigger {

	interface LastRunStore {

		long getLastRunTime();

		void setLastRunTime(long time);

		long getCurrentTime();
	}

	static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);

	private final TaskRunner taskRunner;

	private final DataStore store;

	private final BatchUploader sender;

	private final LastRunStore lastRunStore;

	private long lastRunTime;

	private volatile boolean running;

	SyncTrigger(TaskRunner taskRunner, DataStore store, BatchUploader sender, LastRunStore lastRunStore) {
		Preconditions.checkNotNull(taskRunner);
		Preconditions.checkNotNull(store);
		Preconditions.checkNotNull(sender);
		Preconditions.checkNotNull(lastRunStore);
		this.taskRunner = taskRunner;
		this.store = store;
		this.sender = sender;
		this.lastRunStore = lastRunStore;
		this.lastRunTime = lastRunStore.getLastRunTime();
	}

	boolean trigger() {
		if (running) {
			return false;
		}

		final long currentTime = lastRunStore.getCurrentTime();
		// abs means a clock set back by a day or more also counts as a day elapsed.
		final long delta = Math.abs(currentTime - lastRunTime);
		final long dataStoreSize = store.count();

		final boolean periodTimePassed = delta >= oneDayMillis;
		final boolean tooManyData = dataStoreSize >= 25;

		if (periodTimePassed || tooManyData) {
			// running is cleared only by the callback after sendBatch returns, whether or not the
			// upload succeeded.
			running = true;
			// The time is stamped before the result is known, so after a failed upload the next
			// run waits a day unless 25 or more items are queued.
			lastRunTime = System.currentTimeMillis();
			lastRunStore.setLastRunTime(lastRunTime);
			final SendBatchTask task = new SendBatchTask(30, store, sender);
			taskRunner.execute(task, new TaskRunner.ResultCallback() {

				@Override
				public void onResult(boolean value) {
					running = false;
				}
			});
			return true;
		}

		return false;
	}
}
