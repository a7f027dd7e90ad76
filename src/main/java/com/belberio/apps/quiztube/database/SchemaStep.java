/*
 * Contract for one table's schema migration between two versions.
 */
package com.belberio.apps.quiztube.database;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaStep {
    String getTableName();
    void migrate(SQLiteDatabase db, int oldVersion, int newVersion);
}
