package com.belberio.apps.quiztube.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

/**
 * Base for DAOs that read and write one entity type through the ContentResolver at getContentUri.
 * Subclasses supply the row mapping in both directions.
 */
public abstract class ContentEntityDao<E> {

    public abstract ContentValues toContentValues(E entity);

    public abstract Uri getContentUri();

    public abstract E fromCursor(Cursor cursor);

    protected abstract String[] getProjection();

    /**
     * Insert entity.
     * @param context context
     * @param entity entity to insert
     */
    public void insert(Context context, E entity) {
        // Rejected here so toContentValues never has to handle null.
        if (entity == null) {
            throw new IllegalArgumentException("entity must not be null");
        }
        ContentValues contentValue = toContentValues(entity);
        ContentResolver contentResolver = context.getContentResolver();
        // The Uri of the new row returned by the resolver is dropped, so callers cannot learn the
        // inserted id.
        contentResolver.insert(getContentUri(), contentValue);
    }

    /**
     * Update entityes by Uri
     * @param context context
     * @param uri entities uri to update
     * @param contentValue new values
     */
    public int update(Context context, Uri uri, ContentValues contentValue) {
        if (contentValue == null) {
            throw new IllegalArgumentException("contentValue must not be null");
        }
        ContentResolver contentResolver = context.getContentResolver();
        // With no selection, every row the uri matches is updated. Returns the number of rows
        // changed.
        return contentResolver.update(uri, contentValue, null, null);
    }

    /**
     * <p>
     *     Query entities with a uri.
     * </p>
     * @param context context
     * @param uri query uri
     * @param selection selection statement
     * @param selectionArguments arguments for selection
     * @param sortOrder sort order
     * @return Cursor object on success or null if there was an error.
     */
    @Nullable
    public Cursor query(
            Context context, Uri uri,
            String selection,
            String[] selectionArguments,
            String sortOrder) {
        // Always uses the subclass projection, so fromCursor can rely on those columns being
        // present.
        return queryWithProjection(context, uri, this.getProjection(), selection, selectionArguments, sortOrder);
    }

    /**
     * <p>
     *     Query entities with a uri.
     * </p>
     * @param context context
     * @param uri query uri
     * @param projection projection of query
     * @param selection selection statement
     * @param selectionArguments arguments for selection
     * @param sortOrder sort order
     * @return Cursor object on success or null if there was an error.
     */
    @Nullable
    public Cursor queryWithProjection(Context context, Uri uri,
                                      String[] projection,
                                      String selection,
                                      String[] selectionArguments,
                                      String sortOrder) {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.query(uri, projection, selection, selectionArguments, sortOrder);
    }

    /**
     * Query an entity and convert the cursor to an entity.
     * @param context context
     * @param uri query uri
     * @param selection selection statement
     * @param selectionArguments arguments for selection
     * @param sortOrder sort order
     * @return entity or null if the query is empty.
     */
    @Nullable
    public E querySingle(Context context, Uri uri, String selection, String[] selectionArguments, String sortOrder) {
        E entity = null;
        Cursor cursor = query(context, uri, selection, selectionArguments, sortOrder);
        if (cursor != null) {
            try {
                // Only the first row is converted and any further rows are ignored. An empty
                // result leaves entity null.
                if (cursor.moveToFirst()) {
                    entity = fromCursor(cursor);
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return entity;
    }
}
