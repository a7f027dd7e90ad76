/*
 * Holds one question's answer counts for the player, identified by question, playlist and theme
 * ids, with every field fixed at construction. There are no setters, so a changed count means
 * building a new instance.
 */
package com.belberio.apps.quiztube.played;

/**
 * How often the player answered one question of a category right and wrong.
 */
public class QuestionStat {

    private final int id;

    private final String questionId;

    private final String playlistId;

    private final String themeId;

    /**
     * The counts are stored as given, and no range is checked here.
     */
    private final int userNbResponseSuccess;

    private final int userNbResponseFail;

    QuestionStat(String questionId, String playlistId, String themeId, int userNbResponseSuccess,
            int userNbResponseFail) {
        // Delegates with id 0, so getId returns 0 for every stat built through this constructor;
        // the six-argument one keeps whatever id it receives.
        this(0, questionId, playlistId, themeId, userNbResponseSuccess, userNbResponseFail);
    }

    QuestionStat(int id, String questionId, String playlistId, String themeId, int userNbResponseSuccess,
            int userNbResponseFail) {
        this.id = id;
        this.questionId = questionId;
        this.playlistId = playlistId;
        this.themeId = themeId;
        this.userNbResponseSuccess = userNbResponseSuccess;
        this.userNbResponseFail = userNbResponseFail;
    }

    public int getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getThemeId() {
        return themeId;
    }

    public int getUserNbResponseSuccess() {
        return userNbResponseSuccess;
    }

    public int getUserNbResponseFail() {
        return userNbResponseFail;
    }
}
