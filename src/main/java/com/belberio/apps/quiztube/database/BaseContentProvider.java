/*
 * Subclasses name the authority suffix, the database file, the version and the schema steps.
 * onCreate registers two uri codes per step and creates a DatabaseHelper with those steps. Each
 * CRUD call resolves its uri through target, which picks the table by code and, for a row uri,
 * adds an _id condition, then runs the matching SQLiteDatabase call. Queries register their uri
 * for change notification and every write notifies that uri, even when no row changed.
 */
package com.belberio.apps.quiztube.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * A provider over one SQLite database whose tables are its schema steps. It answers
 * content://authority/table for the whole table and content://authority/table/id for one row,
 * where the authority is the provider's package followed by {@link #getAuthority()}.
 */
public abstract class BaseContentProvider extends ContentProvider {

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    private DatabaseHelper helper;

    protected abstract String getAuthority();

    protected abstract String getDatabaseName();

    protected abstract int getDatabaseVersion();

    protected abstract SchemaStep[] getSchemaSteps();

    @Override
    public boolean onCreate() {
        SchemaStep[] steps = getSchemaSteps();
        // The prefix is the package of the runtime subclass, so a subclass in a.b returning "x"
        // answers to authority "a.b.x". The manifest's authority has to equal that string, or no
        // uri will match.
        String authority = getClass().getPackage().getName() + "." + getAuthority();
        for (int i = 0; i < steps.length; i++) {
            // Even codes are whole tables, odd codes single rows of the same table.
            matcher.addURI(authority, steps[i].getTableName(), 2 * i);
            matcher.addURI(authority, steps[i].getTableName() + "/#", 2 * i + 1);
        }
        helper = new DatabaseHelper(getContext(), getDatabaseName(), getDatabaseVersion(), steps);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target target = target(uri, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase()
                .query(target.table, projection, target.selection, target.selectionArgs, null, null, sortOrder);
        // A cursor watches the uri it was queried with, so the notifyChange calls in the write
        // methods reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target target = target(uri, null, null);
        // insertOrThrow throws an SQLException on failure instead of returning -1, so the returned
        // uri always carries a real row id.
        long id = helper.getWritableDatabase().insertOrThrow(target.table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target target = target(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().update(target.table, values, target.selection, target.selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = target(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().delete(target.table, target.selection, target.selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        String table = getSchemaSteps()[code / 2].getTableName();
        // Code 0 for table "quiz" gives "vnd.android.cursor.dir/quiz", and code 1 gives
        // "vnd.android.cursor.item/quiz".
        return (code % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table;
    }

    private int match(Uri uri) {
        int code = matcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            // Every public entry point, getType included, goes through here, so an unregistered
            // uri always raises IllegalArgumentException.
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    /** The table of the uri, and for a row uri the selection narrowed to its id. */
    private Target target(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        Target target = new Target();
        target.table = getSchemaSteps()[code / 2].getTableName();
        target.selection = selection;
        target.selectionArgs = selectionArgs;
        if (code % 2 == 1) {
            String byId = BaseColumns._ID + " = ?";
            // The caller's selection is bracketed so an OR inside it cannot escape the id test:
            // "a=1 OR b=2" becomes "(a=1 OR b=2) AND _id = ?".
            target.selection = selection == null ? byId : "(" + selection + ") AND " + byId;
            String[] args = selectionArgs == null ? new String[0] : selectionArgs;
            target.selectionArgs = new String[args.length + 1];
            System.arraycopy(args, 0, target.selectionArgs, 0, args.length);
            // The id fills the trailing placeholder. For example, args ["x"] on uri .../quiz/7
            // become ["x", "7"]. The "#" pattern only matches digits, so the segment is numeric.
            target.selectionArgs[args.length] = uri.getLastPathSegment();
        }
        return target;
    }

    private static class Target {
        String table;
        String selection;
        String[] selectionArgs;
    }
}
