/*
 * Wraps a SendBatchTask in a Runnable that calls sendBatch and passes the boolean result to the
 * callback, then posts that Runnable to the RunnableExecutor. The callback therefore runs on the
 * same thread as sendBatch, after it returns.
 */
package com.belberio.sdk.music.finder;

class TaskRunner {

	interface ResultCallback {

		void onResult(boolean value);
	}

	private final RunnableExecutor executor;

	TaskRunner(RunnableExecutor executor) {
		Preconditions.checkNotNull(executor);
		this.executor = executor;
	}

	void execute(final SendBatchTask task, final ResultCallback callback) {
		Preconditions.checkNotNull(task);
		Preconditions.checkNotNull(callback);
		final Runnable run = createRunnable(task, callback);
		executor.post(run);
	}

	private Runnable createRunnable(final SendBatchTask task, final ResultCallback callback) {
		return new Runnable() {

			@Override
			public void run() {
				boolean ok = task.sendBatch();
				callback.onResult(ok);
			}
		};
	}
}
