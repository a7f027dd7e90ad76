package com.belberio.apps.quiztube.played;

import com.belberio.apps.quiztube.match.SoloRound;

import java.util.List;

/**
 * Represents the objects that can store the round information about the played questions.
 * <p/>
 */
public interface PlayedStore {

  /**
   * Save information about played question.
   *
   * @param themeId to which the questions where associated.
   * @param profileId to which the rounds belongs.
   * @param rounds to save.
   */
  void savePlayedRounds(String themeId, String profileId, List<SoloRound> rounds);

  /**
   * Load all the questions stat about a specific profile and theme.
   *
   * @param profileId to which the question belongs.
   * @param themeId to which the questions are associated.
   * @return the list of questions played.
   */
  List<QuestionStat> loadQuestions(String profileId, String themeId);

  /**
   * Return how many time a profile was played by the user.
   *
   * @param profileId to which the question belongs.
   * @param themeId to which the questions are associated.
   * @return the number of time this profile was played by the user.
   */
  int getPlayedCount(String profileId, String themeId);

}
