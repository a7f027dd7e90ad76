/*
 * Record of one played round: the question, the answer shown, the user's answer, the success type,
 * the score, the time and the helpers used. SoloMatch.recordRound builds it, and
 * SoloMatchManagerImpl hands the rounds to PlayedStore.savePlayedRounds when a match ends. It can
 * travel as JSON through the Gson SerializedName keys, and inside an Android Parcel through
 * writeToParcel, the Parcel constructor and CREATOR.
 */
package com.belberio.apps.quiztube.match;

import android.os.Parcel;
import android.os.Parcelable;

import com.belberio.apps.quiztube.questions.QuizAnswerEntry;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.solorunner.SuccessType;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all information about a round.
 */
public class SoloRound implements Parcelable {

    /**
     * These keys are the JSON names Gson reads and writes. Renaming a Java field keeps the format,
     * while changing a key leaves earlier JSON mapped to null or default values.
     */
    @SerializedName("order")
    private final int order;

    @SerializedName("quiz-entry")
    private final QuizEntry quizEntry;

    @SerializedName("quiz-answer")
    private final QuizAnswerEntry quizAnswer;

    @SerializedName("category-id")
    private final String categoryId;

    @SerializedName("user-answer")
    private final String userAnswer;

    @SerializedName("success-type-answer")
    private final SuccessType successType;

    @SerializedName("score")
    private final long score;

    @SerializedName("elapsed-time-answer")
    private final long elapsedTime;

    @SerializedName("bonus-used")
    private final List<String> bonusUsed;

    @SerializedName("current-answer-used")
    private List<String> currentAnswerUsed;

    @SerializedName("video-timer-used")
    private int videoTimerUsed;

    /**
     * Rejects null for every reference argument and an empty currentAnswerUsed. order, score,
     * elapsedTime and videoTimerUsed are not range-checked. Both lists are copied, so the caller
     * may reuse its own.
     */
    public SoloRound(int order, QuizEntry quizEntry, QuizAnswerEntry quizAnswer, String categoryId, String userAnswer, SuccessType successType, long score, long elapsedTime, List<String> bonusUsed, List<String> currentAnswerUsed, int videoTimerUsed) {
        Preconditions.checkNotNull(quizEntry);
        Preconditions.checkNotNull(quizAnswer);
        Preconditions.checkNotNull(categoryId);
        Preconditions.checkNotNull(userAnswer);
        Preconditions.checkNotNull(successType);
        Preconditions.checkNotNull(bonusUsed);
        Preconditions.checkNotNull(currentAnswerUsed);
        Preconditions.checkNotEmpty(currentAnswerUsed);

        this.order = order;
        this.quizEntry = quizEntry;
        this.quizAnswer = quizAnswer;
        this.categoryId = categoryId;
        this.userAnswer = userAnswer;
        this.successType = successType;
        this.score = score;
        this.elapsedTime = elapsedTime;
        this.bonusUsed = new ArrayList<>(bonusUsed);
        this.currentAnswerUsed = new ArrayList<>(currentAnswerUsed);
        this.videoTimerUsed = videoTimerUsed;
    }

    public int getOrder() {
        return order;
    }

    public QuizEntry getQuizEntry() {
        return quizEntry;
    }

    public QuizAnswerEntry getQuizAnswer() {
        return quizAnswer;
    }

    public long getScore() {
        return score;
    }

    /**
     * Compared by identifier, not by reference, which is the same rule SoloMatch uses to decide
     * whether a round scores.
     */
    public boolean isCorrect() {
        return !SuccessType.BAD.getIdentifier().equals(successType.getIdentifier());
    }

    /**
     * The level returned is whatever SuccessType.getColor gives.
     */
    public int getSuccessLevel() {
        return successType.getColor();
    }

    public List<String> getBonusUsed() {
        return new ArrayList<>(bonusUsed);
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the stored list itself, unlike getBonusUsed, so changes to it alter this round.
     */
    public List<String> getCurrentAnswerUsed() {
        return currentAnswerUsed;
    }

    public int getVideoTimerUsed() {
        return videoTimerUsed;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in SoloRound(Parcel) field by field.
        // userAnswer and categoryId come after the lists, not in declaration order, so both sides
        // must be changed together.
        dest.writeInt(this.order);
        dest.writeParcelable(this.quizEntry, flags);
        dest.writeParcelable(this.quizAnswer, flags);
        dest.writeParcelable(this.successType, flags);
        dest.writeLong(this.score);
        dest.writeLong(this.elapsedTime);
        dest.writeList(this.bonusUsed);
        dest.writeString(this.userAnswer);
        dest.writeString(this.categoryId);
        dest.writeList(this.currentAnswerUsed);
        dest.writeInt(this.videoTimerUsed);
    }

    /**
     * Rebuilds a round without the null and empty checks of the main constructor. The lists are
     * created first because readList fills an existing list.
     */
    protected SoloRound(Parcel in) {
        this.order = in.readInt();
        this.quizEntry = in.readParcelable(QuizEntry.class.getClassLoader());
        this.quizAnswer = in.readParcelable(QuizAnswerEntry.class.getClassLoader());
        this.successType = in.readParcelable(SuccessType.class.getClassLoader());
        this.score = in.readLong();
        this.elapsedTime = in.readLong();
        this.bonusUsed = new ArrayList<String>();
        in.readList(this.bonusUsed, String.class.getClassLoader());
        this.userAnswer = in.readString();
        this.categoryId = in.readString();
        this.currentAnswerUsed = new ArrayList<String>();
        in.readList(this.currentAnswerUsed, String.class.getClassLoader());
        this.videoTimerUsed = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel SoloRound objects, and uses
     * newArray for arrays of them.
     */
    public static final Parcelable.Creator<SoloRound> CREATOR = new Parcelable.Creator<SoloRound>() {
        public SoloRound createFromParcel(Parcel source) {
            return new SoloRound(source);
        }

        public SoloRound[] newArray(int size) {
            return new SoloRound[size];
        }
    };

}
