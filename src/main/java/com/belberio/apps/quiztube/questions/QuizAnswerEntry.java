/*
 * Holds one answer block of a quiz question: the answer text, the list of other answers and an
 * answer type. Gson fills it by its @SerializedName keys, and it travels between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the three
 * fields in the same order, answer then other answers then type, or the values read back land in
 * the wrong fields.
 */
package com.belberio.apps.quiztube.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuizAnswerEntry implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR to rebuild entries from a
     * Parcel; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<QuizAnswerEntry> CREATOR = new Creator<QuizAnswerEntry>() {
        @Override
        public QuizAnswerEntry createFromParcel(Parcel in) {
            return new QuizAnswerEntry(in);
        }

        @Override
        public QuizAnswerEntry[] newArray(int size) {
            return new QuizAnswerEntry[size];
        }
    };

    @SerializedName("answer")
    private String answer;

    @SerializedName("other_answers")
    private List<String> otherAnswers;

    @SerializedName("answer_type")
    private String answerType;

    public QuizAnswerEntry(String answer, List<String> otherAnswers, String answerType) {
        this.answer = answer;
        this.otherAnswers = otherAnswers;
        this.answerType = answerType;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Returns a new ArrayList, so a caller's edits never change this entry; the copy throws a
     * NullPointerException when otherAnswers is null.
     */
    public List<String> getOtherAnswers() {
        return new ArrayList<>(otherAnswers);
    }

    public String getAnswerType() {
        return answerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
        // A null list is written as length -1, and createStringArrayList reads it back as null.
        dest.writeStringList(this.otherAnswers);
        dest.writeString(this.answerType);
    }

    protected QuizAnswerEntry(Parcel in) {
        this.answer = in.readString();
        this.otherAnswers = in.createStringArrayList();
        this.answerType = in.readString();
    }
}
