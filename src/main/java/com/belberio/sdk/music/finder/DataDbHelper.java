/*
 * Stores queued items in one SQLite table named data, with the columns id, data_id, types and
 * content, where content holds Gson JSON. insert serializes an item's content under its type code.
 * query reads rows back and parses each one with the Gson Type registered for its code. delete
 * removes rows by data_id, while count and deleteOldest let the caller keep the table under a size
 * cap. Every method uses the SQLiteDatabase the caller passes in, so the caller opens and closes
 * the database.
 */
package com.belberio.sdk.music.finder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DataDbHelper extends SQLiteOpenHelper {

	/**
	 * Maps each stored type code to the Gson Type used to parse its content. Its keys are the only
	 * codes that insert accepts and that query can read.
	 */
	private static final Map<String, Type> typeByDataType;

	static {
		Map<String, Type> map = new HashMap<>();
		map.put("c_t", new TypeToken<TrackData>() {
		}.getType());
		map.put("t_v", new TypeToken<TypedValue2>() {
		}.getType());
		typeByDataType = Collections.unmodifiableMap(map);
	}

	DataDbHelper(Context context) {
		super(context, "music-finder-data.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// id autoincrements, so the lowest id is the earliest surviving insert, which deleteOldest
		// relies on. data_id is unique, so inserting an item whose id is already stored fails.
		database.execSQL("create table data(" +
				"id integer primary key autoincrement default 1, " +
				"data_id text unique, " +
				"types text, " +
				"content text " +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	/**
	 * Throws on an unknown type code before anything is written. Returns false when
	 * SQLiteDatabase.insert reports -1, for example on a duplicate data_id.
	 */
	boolean insert(SQLiteDatabase database, Gson gson, DataWrapper data) {
		final String dataType = data.getDataType();
		if (!typeByDataType.containsKey(dataType)) {
			// Do not handle unsupported data type
			throw new IllegalStateException("Unsupported dataType. DataType == " + dataType);
		}

		ContentValues values = new ContentValues();
		values.put("data_id", data.getId());
		values.put("types", dataType);
		values.put("content", gson.toJson(data.getContent()));
		long insertedId = database.insert("data", null, values);
		return insertedId != -1;
	}

	List<DataWrapper> query(SQLiteDatabase database, Gson gson, int size) {
		List<DataWrapper> data = new ArrayList<>();
		// The limit "0,size" means offset 0 and at most size rows, so size 30 returns up to 30
		// rows. The null projection selects every column in table order, which is why indexes 1, 2
		// and 3 below are data_id, types and content.
		Cursor cursor = database.query("data", null, null, null, null,
				null, null, "0," + size);
		while (cursor.moveToNext()) {
			String dataId = cursor.getString(1);
			String dataType = cursor.getString(2);
			String dataContent = cursor.getString(3);

			final Type type = typeByDataType.get(dataType);
			if (type != null) {
				// A row with malformed JSON is logged and left out of the result, but its row
				// stays in the table. An unregistered type code throws instead.
				try {
					Object content = gson.fromJson(dataContent, type);
					data.add(new DataWrapper<>(dataId, dataType, content));
				} catch (JsonParseException e) {
					// Handle misbuilt json
					Log.d("MusicMate", "Something went wrong while parsing " + type, e);
				}
			} else {
				// Do not handle unsupported data type
				throw new IllegalStateException("Unsupported dataType. DataType == " + dataType);
			}
		}
		cursor.close();
		return data;
	}

	void delete(SQLiteDatabase database, List<DataWrapper> data) {
		// Builds one placeholder per item, joined with OR. For example, 3 items give "data_id = ?
		// OR data_id = ? OR data_id = ?", with the ids bound in list order.
		StringBuilder selection = new StringBuilder();

		final int size = data.size();
		String[] selectionValues = new String[size];
		int i = 0;
		for (DataWrapper dataWrapper : data) {
			if (i == size - 1) {
				selection.append("data_id").append(" = ?");
			} else {
				selection.append("data_id").append(" = ? OR ");
			}
			selectionValues[i] = dataWrapper.getId();
			i++;
		}
		database.delete("data", selection.toString(), selectionValues);
	}

	long count(SQLiteDatabase database) {
		// count(id) counts every row because id is never null. The statement is closed in finally
		// even if the query throws.
		SQLiteStatement stmt = database.compileStatement("SELECT count(id) from data");
		try {
			return stmt.simpleQueryForLong();
		} finally {
			stmt.close();
		}
	}

	void deleteOldest(SQLiteDatabase database) {
		// Removes only the single row with the smallest id. On an empty table the subquery yields
		// NULL, so no row matches.
		String sql = "DELETE FROM data WHERE id = (SELECT MIN(id) FROM data);";
		database.execSQL(sql);
	}
}
