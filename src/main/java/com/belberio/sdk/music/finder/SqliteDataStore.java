/*
 * DataStore backed by DataDbHelper. Each operation opens the writable database, does its work and
 * closes the helper, all while holding the helper's monitor, so operations through this store
 * never overlap on the shared connection. add enforces the maxCount cap after each successful
 * insert.
 */
package com.belberio.sdk.music.finder;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class SqliteDataStore implements DataStore {

	private final DataDbHelper helper;
	private final Gson gson;
	private final int maxCount;

	SqliteDataStore(DataDbHelper helper, Gson gson, int maxCount) {
		this.helper = helper;
		this.gson = gson;
		this.maxCount = maxCount;
	}

	@Override
	public boolean add(DataWrapper data) {
		synchronized (helper) {
			SQLiteDatabase database = openDatabase();
			boolean success = helper.insert(database, gson, data);
			if (success) {
				long count = helper.count(database);
				// Only one row is dropped per insert. For example, with maxCount 100 the 101st row
				// triggers deleteOldest and the count returns to 100.
				boolean limitReached = count > maxCount;
				if (limitReached) {
					helper.deleteOldest(database);
				}
			}
			closeDatabase();
			return success;
		}
	}

	@Override
	public List<DataWrapper> load(int size) {
		synchronized (helper) {
			SQLiteDatabase database = openDatabase();
			List<DataWrapper> data = helper.query(database, gson, size);
			closeDatabase();
			return new ArrayList<>(data);
		}
	}

	@Override
	public void remove(List<DataWrapper> data) {
		synchronized (helper) {
			SQLiteDatabase database = openDatabase();
			// Deletes in chunks of 200 ids, so each DELETE binds at most 200 arguments. An empty
			// list yields no chunks and runs no DELETE.
			List<List<DataWrapper>> partition = partition(data, 200);
			for (List<DataWrapper> chunk : partition) {
				helper.delete(database, chunk);
			}
			closeDatabase();
		}
	}

	@Override
	public long count() {
		synchronized (helper) {
			SQLiteDatabase database = openDatabase();
			long count = helper.count(database);
			closeDatabase();
			return count;
		}
	}

	private SQLiteDatabase openDatabase() {
		return helper.getWritableDatabase();
	}

	private void closeDatabase() {
		helper.close();
	}

	/**
	 * Splits the list into consecutive copies of at most sized items. For example, 450 items with
	 * sized 200 give [0,200), [200,400) and [400,450). sized must be greater than zero.
	 */
	static <T> List<List<T>> partition(List<T> data, int sized) {
		List<List<T>> partition = new ArrayList<>();
		final int size = data.size();
		for (int i = 0; i < size; i += sized) {
			partition.add(new ArrayList<>(
					data.subList(i, Math.min(size, i + sized))
			));
		}
		return partition;
	}
}
