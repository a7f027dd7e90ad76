/*
 * Describes one theme, with its id, display name, categories, two gradient colors and the country
 * codes it is listed for, and lets it be passed between Android components as a Parcelable. The
 * public constructor checks its inputs and copies the category list; the parcel constructor
 * restores the fields in the same order that writeToParcel wrote them.
 */
package com.belberio.apps.quiztube.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ThemeEntry implements Parcelable {

    private final String themeId;
    private final String name;
    private final List<CategoryEntry> categories;

    private final int primaryColor;
    private final int secondaryColor;
    private final List<String> countryCodes;

    /**
     * Id, name, categories and country codes must all be non-null, and both lists must be
     * non-empty; the two colors are packed ARGB ints.
     */
    public ThemeEntry(String themeId, String name, List<CategoryEntry> categories, int primaryColor, int secondaryColor, List<String> countryCodes) {
        Preconditions.checkNotNull(themeId);
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(categories);
        Preconditions.checkNotEmpty(categories);
        Preconditions.checkNotNull(countryCodes);
        Preconditions.checkNotEmpty(countryCodes);
        this.themeId = themeId;
        this.name = name;
        // Copied so that later changes to the caller's list do not reach this entry.
        this.categories = new ArrayList<>(categories);
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        // Stored as given, without a copy.
        this.countryCodes = countryCodes;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getName() {
        return name;
    }

    public List<CategoryEntry> getCategories() {
        // Returns a fresh copy each time, so callers cannot change the stored categories.
        return new ArrayList<>(categories);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals;

        if (this == o) {
            equals = true;
        } else if (o == null || getClass() != o.getClass()) {
            equals = false;
        } else {
            ThemeEntry that = (ThemeEntry) o;

            // Compares colors, id, name and categories; countryCodes takes no part in equality.
            equals = primaryColor == that.primaryColor
                    && secondaryColor == that.secondaryColor
                    && themeId.equals(that.themeId)
                    && name.equals(that.name)
                    && categories.equals(that.categories);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, in the usual 31-multiplier scheme, so equal entries
        // hash alike.
        int result = themeId.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + categories.hashCode();
        result = 31 * result + primaryColor;
        result = 31 * result + secondaryColor;
        return result;
    }

    //////////////////////////////
    //
    //  PARCELABLE SECTION
    //
    /////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that ThemeEntry(Parcel) reads back in the same
        // sequence; reordering either side corrupts the restored entry.
        dest.writeString(themeId);
        dest.writeString(name);
        dest.writeTypedList(categories);
        dest.writeInt(primaryColor);
        dest.writeInt(secondaryColor);
        dest.writeStringList(countryCodes);
    }

    /**
     * Restores the fields without the constructor's checks, trusting whatever the parcel holds.
     */
    protected ThemeEntry(Parcel in) {
        themeId = in.readString();
        name = in.readString();
        categories = in.createTypedArrayList(CategoryEntry.CREATOR);
        primaryColor = in.readInt();
        secondaryColor = in.readInt();
        // readStringList fills an existing list, so an empty one is created first.
        countryCodes = new ArrayList<>();
        in.readStringList(countryCodes);
    }

    /**
     * Android uses this creator to rebuild ThemeEntry objects and arrays from a Parcel.
     */
    public static final Creator<ThemeEntry> CREATOR = new Creator<ThemeEntry>() {
        public ThemeEntry createFromParcel(Parcel source) {
            return new ThemeEntry(source);
        }

        public ThemeEntry[] newArray(int size) {
            return new ThemeEntry[size];
        }
    };
}
