/*
 * Immutable Gson payload for one answered question, placed in GameRecap's rounds list. It holds
 * the answer entry, ids, timer, the user's answer, the bonuses used, the answer time and the
 * round's order. Gson writes it under hyphenated keys, so renaming a Java field does not change
 * the JSON.
 */
package com.belberio.apps.quiztube.game;

import com.belberio.apps.quiztube.questions.QuizAnswerEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.belberio.apps.quiztube.util.Preconditions;

class RoundRecap {

    @SerializedName("quiz-answer")
    private final QuizAnswerEntry quizAnswer;

    @SerializedName("entry-id")
    private final String entryId;

    @SerializedName("category-id")
    private final String categoryId;

    @SerializedName("timer")
    private final int timer;

    @SerializedName("user-answer")
    private final String userAnswer;

    @SerializedName("bonus-used")
    private final List<String> bonusUsed;

    @SerializedName("elapsed-time-answer")
    private final long elapsedTimeAnswer;

    @SerializedName("order")
    private final int order;

    public RoundRecap(QuizAnswerEntry quizAnswer, String entryId, String categoryId, int timer, String userAnswer,
                      List<String> bonusUsed, long elapsedTimeAnswer, int order) {

        Preconditions.checkNotNull(quizAnswer);
        Preconditions.checkNotNull(entryId);
        Preconditions.checkNotNull(categoryId);
        // timer, elapsedTimeAnswer and order are primitives, so their checks autobox and cannot
        // fail; only the five object arguments are actually guarded.
        Preconditions.checkNotNull(timer);
        Preconditions.checkNotNull(userAnswer);
        Preconditions.checkNotNull(bonusUsed);
        Preconditions.checkNotNull(elapsedTimeAnswer);
        Preconditions.checkNotNull(order);

        this.quizAnswer = quizAnswer;
        this.entryId = entryId;
        this.categoryId = categoryId;
        this.timer = timer;
        this.userAnswer = userAnswer;
        // bonusUsed is kept by reference, so later changes to the caller's list show up in the
        // serialized JSON.
        this.bonusUsed = bonusUsed;
        this.elapsedTimeAnswer = elapsedTimeAnswer;
        this.order = order;
    }

}
