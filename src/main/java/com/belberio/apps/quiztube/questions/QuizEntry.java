/*
 * Represents one quiz question with ids, cover, title, artist, its answer blocks and a list of
 * integer timers. Gson fills it by its @SerializedName keys, and it travels between Android
 * components as a Parcelable. The public constructor checks everything through Preconditions
 * except title and artist, which may stay null. The Parcel constructor runs none of these checks.
 * Two entries are equal exactly when their entryId strings are equal.
 */
package com.belberio.apps.quiztube.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuizEntry implements Parcelable {

    /**
     * Android looks up this field by the name CREATOR to rebuild entries from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<QuizEntry> CREATOR = new Creator<QuizEntry>() {
        @Override
        public QuizEntry createFromParcel(Parcel in) {
            return new QuizEntry(in);
        }

        @Override
        public QuizEntry[] newArray(int size) {
            return new QuizEntry[size];
        }
    };

    @SerializedName("entry-id")
    private final String entryId;

    @SerializedName("ytid")
    private final String ytid;

    @SerializedName("cover")
    private final String cover;

    @SerializedName("title")
    private final String title;

    @SerializedName("artist")
    private final String artist;

    @SerializedName("answers")
    private final List<QuizAnswerEntry> answers;

    @SerializedName("timers")
    private final List<Integer> timers;

    @SerializedName("thumbnail")
    private final String thumbnail;

    public String getEntryId() {
        return entryId;
    }

    public String getYtid() {
        return ytid;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Returns a copy, so callers can edit it freely; the copy throws a NullPointerException if
     * answers is null, which the Parcel path can produce.
     */
    public List<QuizAnswerEntry> getAnswers() {
        return new ArrayList<QuizAnswerEntry>(answers);
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Unlike getAnswers, this returns the stored list itself, so a caller's changes show up in
     * this entry.
     */
    public List<Integer> getTimers() {
        return timers;
    }

    public QuizEntry(String entryId, String ytid, String cover, String title, String artist,
                     List<QuizAnswerEntry> answers, List<Integer> timers, String thumbnail) {
        Preconditions.checkNotNull(entryId, "EntryId null");
        Preconditions.checkNotNull(ytid, "YTID null");
        Preconditions.checkNotNull(cover, "cover null");
        Preconditions.checkNotNull(thumbnail, "thumbnail null");
        Preconditions.checkNotNull(answers, "answers null");
        Preconditions.checkNotEmpty(answers);
        Preconditions.checkNotNull(timers, "timers null");
        Preconditions.checkNotEmpty(timers);

        this.entryId = entryId;
        this.ytid = ytid;
        this.cover = cover;
        this.title = title;
        this.artist = artist;
        this.answers = answers;
        this.timers = timers;
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field, since Parcel values carry no names.
        dest.writeString(this.entryId);
        dest.writeString(this.ytid);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        // Each QuizAnswerEntry is written through its own writeToParcel and read back at the other
        // end with QuizAnswerEntry.CREATOR.
        dest.writeTypedList(this.answers);
        // writeList tags each Integer with its type; a null list is written as length -1.
        dest.writeList(this.timers);
        dest.writeString(this.thumbnail);
    }

    protected QuizEntry(Parcel in) {
        this.entryId = in.readString();
        this.ytid = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.artist = in.readString();
        this.answers = in.createTypedArrayList(QuizAnswerEntry.CREATOR);
        // readList appends to the list it is given, so a fresh empty ArrayList is needed first. A
        // timers list written as null therefore comes back empty, not null.
        this.timers = new ArrayList<>();
        in.readList(this.timers, Integer.class.getClassLoader());
        this.thumbnail = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuizEntry quizEntry = (QuizEntry) o;

        // Identity is entryId alone: two entries with the same id but different titles or answers
        // are equal, and hashCode uses the same field so hashed collections stay consistent.
        return entryId.equals(quizEntry.entryId);

    }

    @Override
    public int hashCode() {
        return entryId.hashCode();
    }
}
