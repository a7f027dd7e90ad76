/*
 * Holds one player's state for a category and carries it through a Parcel: play time, progress,
 * medal, unlock and purchase flags, and a remaining count. equals and hashCode cover every field.
 * Ordering looks only at the unlocked flag and at whether remaining is above zero, with unlocked
 * entries comparing greater than locked ones.
 */
package com.belberio.apps.quiztube.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.belberio.apps.quiztube.util.Preconditions;

public class UserCategoryEntry implements Parcelable, Comparable {

    /**
     * Lists levels 0 to 3, the range that CategoryQuizzes.getQuizzesForLevel tells apart.
     */
    public static final int[] levels = new int[]{0, 1, 2, 3};

    public static final Creator<UserCategoryEntry> CREATOR = new Creator<UserCategoryEntry>() {

        @Override
        public UserCategoryEntry createFromParcel(Parcel source) {
            return new UserCategoryEntry(source);
        }

        @Override
        public UserCategoryEntry[] newArray(int size) {
            return new UserCategoryEntry[size];
        }
    };

    private final CategoryEntry category;
    private long playTime;
    private float progress;
    private int medal;
    private boolean unlocked;
    private boolean bought;
    private int remaining;

    public UserCategoryEntry(CategoryEntry category) {
        Preconditions.checkNotNull(category);

        this.category = category;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public String getName() {
        return category.getKey();
    }

    public CategoryEntry getCategory() {
        return category;
    }

    public long getPlayTime() {
        // A negative stored play time is reported as 0.
        return Math.max(playTime, 0);
    }

    public float getProgress() {
        return progress;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public int getMedal() {
        return medal;
    }

    public boolean isBought() {
        return bought;
    }

    public int getRemaining() {
        return remaining;
    }

    @Override
    public int hashCode() {
        int result = category.hashCode();
        result = 31 * result + (int)playTime;
        // playTime is cut to int, and progress is scaled by 100 then truncated, so 0.456
        // contributes 45. Equal entries still hash alike because equals compares the exact fields.
        result = 31 * result + (int)(100 * progress);
        result = 31 * result + (unlocked ? 1 : 0);
        result = 31 * result + medal;
        result = 31 * result + (bought ? 1 : 0);
        result = 31 * result + remaining;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCategoryEntry that = (UserCategoryEntry)o;

        if (!category.equals(that.category)) return false;
        if (playTime != that.playTime) return false;
        if (progress != that.progress) return false;
        if (unlocked != that.unlocked) return false;
        if (medal != that.medal) return false;
        if (bought != that.bought) return false;
        return remaining == that.remaining;
    }

    @Override
    public int compareTo(Object another) {
        // Any argument that is not a UserCategoryEntry fails the cast with a ClassCastException.
        return compareEntries((UserCategoryEntry)another);
    }

    /**
     * Each side adds 10 for an unlocked flag and 1 for remaining above zero, with the rhs terms
     * negated. If this is unlocked with remaining and rhs is locked without, the score is
     * 10+10+1+1 = 22. If both sides match the result is 0 even when playTime or progress differ,
     * so sorted collections treat such entries as equal.
     */
    public int compareEntries(UserCategoryEntry rhs) {
        int score = 0;

        // Unlocked state outweighs remaining plays
        score += isUnlocked() ? 10 : -10;
        score += rhs.isUnlocked() ? -10 : 10;
        // Then entries with remaining plays compare greater
        score += getRemaining() > 0 ? 1 : -1;
        score += rhs.getRemaining() > 0 ? -1 : 1;

        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below, since values are read back by
        // position. Booleans travel as single bytes.
        dest.writeParcelable(this.category, flags);
        dest.writeLong(this.playTime);
        dest.writeFloat(this.progress);
        dest.writeInt(this.medal);
        dest.writeByte(unlocked ? (byte) 1 : (byte) 0);
        dest.writeByte(bought ? (byte) 1 : (byte) 0);
        dest.writeInt(this.remaining);
    }

    protected UserCategoryEntry(Parcel in) {
        this.category = in.readParcelable(CategoryEntry.class.getClassLoader());
        this.playTime = in.readLong();
        this.progress = in.readFloat();
        this.medal = in.readInt();
        this.unlocked = in.readByte() != 0;
        this.bought = in.readByte() != 0;
        this.remaining = in.readInt();
    }
}
