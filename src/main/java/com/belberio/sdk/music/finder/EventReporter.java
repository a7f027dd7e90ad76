package com.belberio.sdk.music.finder;

/**
 * Stores each user attribute as a typed value row, tagged with the user's id, and lets the sync
 * trigger decide whether enough has gathered to upload.
 */
class EventReporter {

	private final DataStore store;

	private final AppInfo info;

	private final SyncTrigger syncTrigger;

	EventReporter(DataStore store, AppInfo info, SyncTrigger syncTrigger) {
		Preconditions.checkNotNull(store);
		Preconditions.checkNotNull(info);
		Preconditions.checkNotNull(syncTrigger);
		this.store = store;
		this.info = info;
		this.syncTrigger = syncTrigger;
	}

	void reportStringEvent(String key, String value) {
		store.add(TypedValue2.stringWrapper(key, value, info.getCachedAdvertisingId(), null));
		syncTrigger.trigger();
	}

	void reportIntegerEvent(String key, int value) {
		store.add(TypedValue2.integerWrapper(key, value, info.getCachedAdvertisingId(), null));
		syncTrigger.trigger();
	}
}
