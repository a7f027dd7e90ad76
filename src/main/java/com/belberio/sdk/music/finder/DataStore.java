package com.belberio.sdk.music.finder;

import java.util.List;

/**
 * Queue of pending data; in SqliteDataStore, remove deletes the given items, which marks them as
 * sent.
 */
interface DataStore {

	boolean add(DataWrapper data);

	List<DataWrapper> load(int size);

	void remove(List<DataWrapper> data);

	long count();
}
