package com.belberio.apps.quiztube.game;

import com.belberio.apps.quiztube.match.result.SoloMatchResult;

/**
 * Game server operations. Results reach the caller through the callback interfaces below, except
 * for submitMatchResult and getMatchId.
 */
public interface GameRepository {
    /**
     * Create a new match with the given category id.
     * @param userId the user id.
     * @param themeId the theme id.
     * @param categoryId the category id.
     * @param callback callback notified of the match creation.
     */
    void createMatch(String userId, String themeId, String categoryId,
                     EndGameCallback callback);

    /**
     * Send the result of a solo game.
     *
     * @param matchId the match id.
     * @param soloMatchResult the game result.
     */
    void endMatch(String matchId, SoloMatchResult soloMatchResult,
                  MatchResultCallback callback);

    /**
     * Unlike endMatch, this method takes no callback, so the caller gets no outcome.
     */
    void submitMatchResult(String matchId, SoloMatchResult soloMatchResult);

    void claimReward(String userId, String matchId, BonusCallback callback);

    String getMatchId();

    interface EndGameCallback {

        void onMatchReady(MatchResponse matchResponse);

        void onLifeInsufficient();

        void onCategoryNotUnlocked();

        void onCantStartGame();
    }

    interface MatchResultCallback {
        /**
         * <p> Called in case of success.</p>
         * @param correctAnswer The number of question answered correctly.
         * @param totalStars The number of stars earned.
         * @param newLevel The new user level.
         * @param newExpPoints Experience points earned.
         * @param levelProgression The level progression.
         * @param levelUnlocked The level unlocked.
         * @param categoryUnlocked The category unlocked.
         */
        void onSuccess(
                String matchId,
                int correctAnswer,
                int totalQuestions,
                int totalStars,
                int newLevel,
                int newExpPoints,
                float levelProgression,
                int levelUnlocked,
                int categoryUnlocked
        );

        /**
         * <p>Called in case of error.</p>
         * @param error The id of the error.
         */
        void onError(int error);
    }

    /**
     * Reports the outcome of claimReward. onError carries an error type code.
     */
    interface BonusCallback {

        void onSuccess(int stars);

        void onError();

    }
}
