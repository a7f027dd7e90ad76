/*
 * Immutable summary of a finished solo match: its score, theme and category IDs, rounds and a
 * new-record flag, all read from a SoloMatch at construction. It travels between Android
 * components through Parcelable. Its fields also carry Gson names with hyphenated keys.
 */
package com.belberio.apps.quiztube.match.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.belberio.apps.quiztube.match.SoloMatch;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SoloMatchResult implements Parcelable
{
    public static final Creator<SoloMatchResult> CREATOR = new Creator<SoloMatchResult>()
    {
        @Override
        public SoloMatchResult createFromParcel(Parcel in)
        {
            return new SoloMatchResult(in);
        }

        @Override
        public SoloMatchResult[] newArray(int size)
        {
            return new SoloMatchResult[size];
        }
    };

    @SerializedName("new-record")
    private final boolean newRecord;

    @SerializedName("score")
    private final long score;

    @SerializedName("original-category-id")
    private final String originalCategoryId;

    @SerializedName("theme-id")
    private final String themeId;

    @SerializedName("rounds")
    private final List<SoloRound> rounds;

    public SoloMatchResult(SoloMatch soloMatch, boolean newRecord)
    {
        // getTheme and getCategory are dereferenced without checks, so they must not return null
        // either.
        Preconditions.checkNotNull(soloMatch);

        this.newRecord = newRecord;
        this.themeId = soloMatch.getTheme().getThemeId();
        this.originalCategoryId = soloMatch.getCategory().getId();
        this.score = soloMatch.getTotalScore();
        this.rounds = soloMatch.getRounds();
    }

    public long getScore()
    {
        return score;
    }

    public String getOriginalCategoryId()
    {
        return originalCategoryId;
    }

    public String getThemeId()
    {
        return themeId;
    }

    public List<SoloRound> getRounds()
    {
        // Returns a copy, so callers can change the list without altering this result.
        return new ArrayList<>(rounds);
    }

    public boolean isNewRecord()
    {
        return newRecord;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written in this order, and the Parcel constructor must read them in the same
        // order. Changing a write without the matching read shifts every value after it.
        dest.writeLong(this.score);
        dest.writeString(this.themeId);
        dest.writeString(this.originalCategoryId);
        // The flag travels as a byte: 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        dest.writeByte(this.newRecord ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.rounds);
    }

    protected SoloMatchResult(Parcel in)
    {
        this.score = in.readLong();
        this.themeId = in.readString();
        this.originalCategoryId = in.readString();
        this.newRecord = in.readByte() != 0;
        // Rounds are rebuilt through SoloRound.CREATOR, matching the writeTypedList above.
        this.rounds = in.createTypedArrayList(SoloRound.CREATOR);
    }
}
