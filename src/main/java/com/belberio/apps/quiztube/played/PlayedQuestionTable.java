/*
 * Defines the played_question table and the DAO that maps QuestionStat to ContentValues and back.
 * Each row holds a question id, playlist id and theme id with the user's success and fail counts.
 * migrate builds the schema. readQuestion relies on PROJECTION order to read cursor columns by
 * position.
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
 * Table definition for storing {@link QuestionStat}.
 */
public class PlayedQuestionTable implements BaseColumns, SchemaStep {

  /**
   * The provider authority plus the table name; DatabasePlayedStore appends a row's _id to it for
   * updates.
   */
  private static final Uri CONTENT_URI = Uri.parse("content://com.belberio.apps.quiztube.database.quiztube_provider"
      + "/"
      + PlayedQuestionDao.TABLE_NAME);

  static final PlayedQuestionDao DAO = new PlayedQuestionDao();

  /**
   * readQuestion reads indexes 0 to 5 by position, so reordering this array without changing that
   * method mixes up the fields.
   */
  private static final String[] PROJECTION = {
      _ID,
      PlayedQuestionDao.COLUMN_QUESTION_ID,
      PlayedQuestionDao.COLUMN_PLAYLIST_ID,
      PlayedQuestionDao.COLUMN_THEME_ID,
      PlayedQuestionDao.COLUMN_USER_NB_RESPONSES_SUCCESS,
      PlayedQuestionDao.COLUMN_USER_NB_RESPONSES_FAIL
  };

  @Override
  public String getTableName() {
    return PlayedQuestionDao.TABLE_NAME;
  }

  @Override
  public void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Both version numbers are ignored: every migration drops the table, losing all stored counts,
    // and then recreates it with the six columns.
    db.execSQL("DROP TABLE IF EXISTS " + PlayedQuestionDao.TABLE_NAME);

    db.execSQL("CREATE TABLE "
        + PlayedQuestionDao.TABLE_NAME
        + " ("
        + _ID
        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + PlayedQuestionDao.COLUMN_QUESTION_ID
        + " TEXT NOT NULL,"
        + PlayedQuestionDao.COLUMN_PLAYLIST_ID
        + " TEXT NOT NULL,"
        + PlayedQuestionDao.COLUMN_THEME_ID
        + " TEXT NOT NULL,"
        + PlayedQuestionDao.COLUMN_USER_NB_RESPONSES_SUCCESS
        + " INTEGER NOT NULL,"
        + PlayedQuestionDao.COLUMN_USER_NB_RESPONSES_FAIL
        + " INTEGER NOT NULL"
        + ");");
  }

  static final class PlayedQuestionDao extends ContentEntityDao {

    private static final String TABLE_NAME = "played_question";

    private static final String COLUMN_QUESTION_ID = "question_id";

    /**
     * DatabasePlayedStore stores the category id it is given in this column and filters on it in
     * its queries.
     */
    private static final String COLUMN_PLAYLIST_ID = "playlist_id";

    private static final String COLUMN_THEME_ID = "theme_id";

    private static final String COLUMN_USER_NB_RESPONSES_SUCCESS = "user_nb_response_success";

    private static final String COLUMN_USER_NB_RESPONSES_FAIL = "user_nb_response_fail";

    @Override
    public ContentValues toContentValues(Object entity) {
      // Any entity other than a QuestionStat throws ClassCastException.
      return questionToValues((QuestionStat) entity);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
      return readQuestion(cursor);
    }

    @Override
    public Uri getContentUri() {
      return CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
      return PROJECTION;
    }

    public ContentValues questionToValues(QuestionStat entity) {
      // Five values: _id is left out, so an insert gets an AUTOINCREMENT id and an update never
      // changes the id.
      ContentValues cv = new ContentValues(5);
      cv.put(COLUMN_QUESTION_ID, entity.getQuestionId());
      cv.put(COLUMN_PLAYLIST_ID, entity.getPlaylistId());
      cv.put(COLUMN_THEME_ID, entity.getThemeId());
      cv.put(COLUMN_USER_NB_RESPONSES_SUCCESS, entity.getUserNbResponseSuccess());
      cv.put(COLUMN_USER_NB_RESPONSES_FAIL, entity.getUserNbResponseFail());
      return cv;
    }

    public QuestionStat readQuestion(Cursor cursor) {
      // Index 0 is _id, and indexes 4 and 5 are the success and fail counts, as ordered in
      // PROJECTION.
      final int id = cursor.getInt(0);
      final String questionId = cursor.getString(1);
      final String playlistId = cursor.getString(2);
      final String themeId = cursor.getString(3);
      final int userNbResponseSuccess = cursor.getInt(4);
      final int userNbResponseFail = cursor.getInt(5);

      return new QuestionStat(id,
          questionId,
          playlistId,
          themeId,
          userNbResponseSuccess,
          userNbResponseFail);
    }

  }

}
