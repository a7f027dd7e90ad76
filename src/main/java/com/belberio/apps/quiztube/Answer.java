/*
 * Holds one answer entry that Gson fills from the keys answer, answer_type and other_answers.
 * There are no setters, so values come only from deserialization.
 */
package com.belberio.apps.quiztube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Answer {

    @SerializedName("answer")
    private String answer;

    @SerializedName("answer_type")
    private String answerType;

    @SerializedName("other_answers")
    private List<String> otherAnswers;

    /**
     * Gson needs this no-argument constructor; fields left out of the JSON stay null.
     */
    public Answer() {
        // nothing
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerType() {
        return answerType;
    }

    public List<String> getOtherAnswers() {
        return otherAnswers;
    }
}
