/*
 * Keeps per-category play counts and per-question success and fail counts in two content-provider
 * tables. savePlayedRounds stores its arguments in a new StorePlayedJob and posts it to the
 * HandlerExecutor. When that job runs, it first adds one to the category's played count, then adds
 * one to each round's success or fail counter, inserting a row wherever no match exists.
 * loadQuestions and getPlayedCount query the same tables directly within the call through the
 * shared DAOs.
 */
package com.belberio.apps.quiztube.played;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.async.HandlerExecutor;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Save information about played question from different profile on the database.
 * <p/>
 */
class DatabasePlayedStore implements PlayedStore {

  private static final String TAG = "DatabasePlayedQuestStMa";

  private final Context context;

  /**
   * Executor that runs each StorePlayedJob posted by savePlayedRounds.
   */
  private final HandlerExecutor database;

  DatabasePlayedStore(QuizApp app, HandlerExecutor database) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(database);

    this.context = app;
    this.database = database;
  }

  @Override
  public void savePlayedRounds(String themeId, String categoryId, List<SoloRound> soloRounds) {
    Preconditions.checkNotNull(themeId);
    Preconditions.checkNotNull(categoryId);
    Preconditions.checkNotNull(soloRounds);

    // A new job per call, so saves posted one after another never share fields.
    StorePlayedJob job = new StorePlayedJob();
    job.setData(themeId, categoryId, soloRounds);

    database.post(job);
  }

  /**
   * The arguments come in the order categoryId then themeId, the reverse of savePlayedRounds, and
   * categoryId is matched against the playlist_id column. The result is empty, never null, when
   * nothing matches or the query returns no cursor.
   */
  @Override
  public List<QuestionStat> loadQuestions(String categoryId, String themeId) {
    Preconditions.checkNotNull(themeId);
    Preconditions.checkNotNull(categoryId);

    List<QuestionStat> result = new ArrayList<>();
    PlayedQuestionTable.PlayedQuestionDao questionDao = PlayedQuestionTable.DAO;

    Uri contentUri = questionDao.getContentUri();
    String selection = "playlist_id = ? AND theme_id = ? ";
    String[] selectionArgs = { categoryId, themeId };

    Cursor cursor = questionDao.query(context, contentUri, selection, selectionArgs, null);

    if (cursor != null) {
      // moveToFirst guards the do/while, so an empty cursor adds nothing.
      if (cursor.moveToFirst()) {
        do {
          QuestionStat question = questionDao.readQuestion(cursor);
          result.add(question);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }

    return result;
  }

  @Override
  public int getPlayedCount(String categoryId, String themeId) {
    PlayedCategory category = findCategory(categoryId, themeId);
    if (category != null) {
      return category.getUserPlayedCount();
    }
    return 0;
  }

  /**
   * A non-static inner class, so run can call updateCategory and updateQuestions on the enclosing
   * store.
   */
  private class StorePlayedJob implements Runnable {

    private String themeId;

    private String categoryId;

    private List<SoloRound> rounds;

    @Override
    public void run() {
      // An empty rounds list only logs a warning, so neither the category count nor any question
      // row changes.
      if (themeId == null || categoryId == null || rounds == null || rounds.isEmpty()) {
        Log.w(
            TAG,
            "The StorePlayedInformationJob running with soloRounds list or/and categoryId null.");
      } else {
        // The category is counted once per saved batch, before its rounds are written.
        updateCategory(categoryId, themeId);
        updateQuestions(rounds, categoryId, themeId);
      }
    }

    /**
     * Set the round information to store on the database.
     */
    private void setData(String themeId, String categoryId, List<SoloRound> rounds) {
      this.themeId = themeId;
      this.categoryId = categoryId;
      this.rounds = rounds;
    }
  }

  private void updateQuestions(List<SoloRound> soloRounds, String categoryId, String themeId) {
    Preconditions.checkNotNull(soloRounds);
    Preconditions.checkNotEmpty(soloRounds);
    Preconditions.checkNotNull(categoryId);
    Preconditions.checkNotNull(themeId);

    PlayedQuestionTable.PlayedQuestionDao questionDao = PlayedQuestionTable.DAO;

    for (SoloRound round : soloRounds) {
      String questionId = round.getQuizEntry().getEntryId();

      QuestionStat questionStat = findQuestion(questionId, categoryId, themeId);

      final int incrementSuccess;
      final int incrementFail;

      // Each round adds one to exactly one counter. Example: a stored row with 3 successes and 1
      // fail, plus a correct round, becomes 4 and 1.
      if (round.isCorrect()) {
        incrementSuccess = 1;
        incrementFail = 0;
      } else {
        incrementSuccess = 0;
        incrementFail = 1;
      }

      if (questionStat != null) {
        questionStat = new QuestionStat(questionStat.getId(),
            questionStat.getQuestionId(),
            questionStat.getPlaylistId(),
            questionStat.getThemeId(),
            questionStat.getUserNbResponseSuccess() + incrementSuccess,
            questionStat.getUserNbResponseFail() + incrementFail);

        //update
        Uri uri =
            Uri.withAppendedPath(questionDao.getContentUri(), String.valueOf(questionStat.getId()));
        // The row is addressed by appending its _id to the table URI; a count of 0 or less is only
        // logged, with no retry or insert.
        int count = questionDao.update(context, uri, questionDao.questionToValues(questionStat));
        if (count <= 0) {
          Log.e(TAG, "The question with id : '" + questionId + "' doesn't be updated.");
        }
      } else {
        // NEW.
        // INSERT
        questionStat = new QuestionStat(questionId,
            categoryId,
            themeId,
            incrementSuccess,
            incrementFail);

        // A question not yet stored starts at 1 and 0, or at 0 and 1.
        questionDao.insert(context, questionStat);
      }
    }
  }

  /**
   * Read then write: an existing row gets its count plus one and keeps its stored id and theme;
   * otherwise a new row with count 1 is inserted.
   */
  private void updateCategory(String categoryId, String themeId) {
    Preconditions.checkNotNull(categoryId);
    Preconditions.checkNotNull(themeId);

    PlayedCategoryTable.PlayedCategoryDao categoryDao = PlayedCategoryTable.DAO;

    PlayedCategory category = findCategory(categoryId, themeId);
    if (category != null) {
      category =
          new PlayedCategory(category.getId(), categoryId, category.getThemeId(),
              category.getUserPlayedCount() + 1);

      //update
      Uri uri = Uri.withAppendedPath(categoryDao.getContentUri(), String.valueOf(category.getId()));
      int count = categoryDao.update(context, uri, categoryDao.categoryToValues(category));
      if (count <= 0) {
        Log.e(TAG, "The category with id : '" + categoryId + "' doesn't be updated.");
      }
    } else {
      // NEW.
      category = new PlayedCategory(categoryId, themeId, 1);

      // INSERT
      categoryDao.insert(context, category);
    }
  }

  /**
   * Matches on question, playlist_id and theme together; callers treat null as no stored row.
   */
  private QuestionStat findQuestion(String questionId, String categoryId, String themeId) {
    PlayedQuestionTable.PlayedQuestionDao questionDao = PlayedQuestionTable.DAO;

    Uri contentUri = questionDao.getContentUri();
    String selection = "question_id = ? AND playlist_id = ? AND theme_id = ? ";
    String[] questionSelectionArgs = { questionId, categoryId, themeId };
    return (QuestionStat) questionDao.querySingle(context,
        contentUri,
        selection,
        questionSelectionArgs,
        null);
  }

  /**
   * This table matches the value in category_id, while the question table stores the same value in
   * playlist_id.
   */
  private PlayedCategory findCategory(String categoryId, String themeId) {
    PlayedCategoryTable.PlayedCategoryDao categoryDao = PlayedCategoryTable.DAO;

    PlayedCategory category;
    Uri contentUri = categoryDao.getContentUri();
    String selection = "category_id = ? AND theme_id = ? ";
    String[] selectionArgs = { categoryId, themeId };
    category = (PlayedCategory) categoryDao.querySingle(context,
        contentUri,
        selection,
        selectionArgs,
        null);

    return category;
  }
}
