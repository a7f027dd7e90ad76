/*
 * Defines the played_category table and the DAO that maps PlayedCategory to ContentValues and back
 * through the content provider URI. migrate builds the schema. readCategory relies on PROJECTION
 * order to read cursor columns by position.
 */
package com.belberio.apps.quiztube.played;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.belberio.apps.quiztube.database.ContentEntityDao;
import com.belberio.apps.quiztube.database.SchemaStep;

/**
 * Table definition for storing {@link PlayedCategory}.
 */
public class PlayedCategoryTable implements BaseColumns, SchemaStep {

  /**
   * The provider authority plus the table name; updates address single rows by appending _id.
   */
  private static final Uri CONTENT_URI = Uri.parse("content://com.belberio.apps.quiztube.database.quiztube_provider"
      + "/"
      + PlayedCategoryDao.TABLE_NAME);

  static final PlayedCategoryDao DAO = new PlayedCategoryDao();

  /**
   * Order matters: readCategory reads indexes 0 to 3 by position, so this array and that method
   * must change together.
   */
  private static final String[] PROJECTION = {
      _ID,
      PlayedCategoryDao.COLUMN_CATEGORY_ID,
      PlayedCategoryDao.COLUMN_THEME_ID,
      PlayedCategoryDao.COLUMN_USER_PLAYED_COUNT
  };

  @Override
  public String getTableName() {
    return PlayedCategoryDao.TABLE_NAME;
  }

  @Override
  public void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Both version numbers are ignored: every migration drops the table, losing all stored counts,
    // and then recreates it.
    db.execSQL("DROP TABLE IF EXISTS " + PlayedCategoryDao.TABLE_NAME);

    db.execSQL("CREATE TABLE "
        + PlayedCategoryDao.TABLE_NAME
        + " ("
        + _ID
        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + PlayedCategoryDao.COLUMN_CATEGORY_ID
        + " TEXT NOT NULL,"
        + PlayedCategoryDao.COLUMN_THEME_ID
        + " TEXT NOT NULL,"
        + PlayedCategoryDao.COLUMN_USER_PLAYED_COUNT
        + " INTEGER NOT NULL"
        + ");");
  }

  static final class PlayedCategoryDao extends ContentEntityDao {

    private static final String TABLE_NAME = "played_category";

    private static final String COLUMN_CATEGORY_ID = "category_id";

    private static final String COLUMN_THEME_ID = "theme_id";

    private static final String COLUMN_USER_PLAYED_COUNT = "user_played_count";

    @Override
    public ContentValues toContentValues(Object entity) {
      // Any entity other than a PlayedCategory throws ClassCastException.
      return categoryToValues((PlayedCategory) entity);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
      return readCategory(cursor);
    }

    @Override
    public Uri getContentUri() {
      return CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
      return PROJECTION;
    }

    public ContentValues categoryToValues(PlayedCategory category) {
      // _id is left out, so an insert gets an AUTOINCREMENT id and an update leaves the id
      // unchanged.
      ContentValues cv = new ContentValues(3);
      cv.put(COLUMN_CATEGORY_ID, category.getCategoryId());
      cv.put(COLUMN_THEME_ID, category.getThemeId());
      cv.put(COLUMN_USER_PLAYED_COUNT, category.getUserPlayedCount());
      return cv;
    }

    public PlayedCategory readCategory(Cursor cursor) {
      final int id = cursor.getInt(0);
      final String categoryId = cursor.getString(1);
      final String themeId = cursor.getString(2);
      final int userPlayedCount = cursor.getInt(3);

      return new PlayedCategory(id, categoryId, themeId, userPlayedCount);
    }

  }

}
