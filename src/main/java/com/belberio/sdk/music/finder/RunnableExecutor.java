/*
 * Abstracts posting a task; ObjectGraph backs it with a single-thread executor.
 */
package com.belberio.sdk.music.finder;

interface RunnableExecutor {

	void post(Runnable runnable);
}
