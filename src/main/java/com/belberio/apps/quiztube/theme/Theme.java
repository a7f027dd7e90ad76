/*
 * Holds one theme entry together with its list position and two mutable display flags, one marking
 * it new and one marking it unlocked. Identity covers only the entry and the position: equals,
 * hashCode and ordering ignore both flags, so changing a flag never moves a theme in a hash set or
 * a sorted list.
 */
package com.belberio.apps.quiztube.theme;

import android.support.annotation.NonNull;

import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Model class to describe a theme.
 */
public class Theme implements Comparable {

    //region Implementation of Comparable

    @Override
    public int compareTo(Object another) {
        // The cast means comparing with any non-Theme object throws ClassCastException; the order
        // is ascending by position.
        return compareByPosition((Theme) another);
    }

    //endregion

    private final ThemeEntry entry;
    private final int position;
    private boolean newTheme = false;
    private boolean highlighted;

    public Theme(@NonNull ThemeEntry entry, int position, boolean isNew) {
        //
        // check
        //
        Preconditions.checkNotNull(entry);
        Preconditions.checkPositive(position);

        //
        // init values
        //
        this.entry = entry;
        this.position = position;
        this.newTheme = isNew;
    }

    /**
     * Copies all four fields; the highlighted flag is read through isUnlocked(), which returns
     * that same flag, so the copy keeps the same unlocked state.
     */
    public Theme(Theme theme) {
        this.entry = theme.getEntry();
        this.position = theme.getPosition();
        this.newTheme = theme.isNew();
        this.highlighted = theme.isUnlocked();
    }

    //region Getter / Setter

    @NonNull
    public String getThemeId() {
        return entry.getThemeId();
    }

    @NonNull
    public ThemeEntry getEntry() {
        return entry;
    }

    public int getPosition() {
        return position;
    }

    public boolean isNew() {
        return newTheme;
    }

    public void setNew(boolean isNew) {
        this.newTheme = isNew;
    }

    /**
     * True when one of the theme's categories is bought and unlocked.
     */
    public boolean isUnlocked() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    //endregion

    //region equals and hashCode

    @Override
    public boolean equals(Object o) {
        boolean isEquals = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                isEquals = false;
            } else {
                Theme that = (Theme) o;

                if (!entry.equals(that.entry)) {
                    isEquals = false;
                } else if (position != that.position) {
                    isEquals = false;
                }
            }
        }
        return isEquals;
    }

    /**
     * Built from the same two fields that equals compares, so equal themes always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        int result = entry.hashCode();
        result = 31 * result + position;
        return result;
    }

    //endregion

    //region Others

    public int compareByPosition(@NonNull Theme secondTheme) {
        // Negative when this theme comes first; for example, positions 2 and 5 give 2 - 5 = -3.
        return position - secondTheme.position;
    }

    //endregion
}
