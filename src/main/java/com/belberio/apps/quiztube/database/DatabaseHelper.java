/*
 * Opens the app's SQLite database and hands all schema work to a list of steps, run in array order
 * with the old and new version numbers.
 */
package com.belberio.apps.quiztube.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    private int version;
    private SchemaStep[] steps;

    public DatabaseHelper(Context context, String name, int version, SchemaStep[] steps) {
        super(context, name, null, version);
        this.version = version;
        this.steps = steps;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (SchemaStep step : steps) {
            // A new database counts as version 0, so each step builds its tables from scratch up
            // to the current version.
            step.migrate(db, 0, version);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (SchemaStep step : steps) {
            step.migrate(db, oldVersion, newVersion);
        }
    }
}
