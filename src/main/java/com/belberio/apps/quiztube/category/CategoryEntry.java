/*
 * Immutable value that names a category by id, key and title, and the public constructor rejects
 * nulls. It moves through Intents and Bundles as a Parcelable: writeToParcel writes the three
 * strings, and the Parcel constructor reads them back in the same order.
 */
package com.belberio.apps.quiztube.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.belberio.apps.quiztube.util.Preconditions;

public class CategoryEntry implements Parcelable {

    private final String id;
    private final String key;
    private final String title;

    public CategoryEntry(String id, String key, String title) {
        Preconditions.checkNotNull(id);
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(title);

        this.id = id;
        this.key = key;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryEntry that = (CategoryEntry) o;

        // All three fields must match for two entries to be equal.
        return id.equals(that.id) && key.equals(that.key) && title.equals(that.title);

    }

    @Override
    public int hashCode() {
        // Uses only key and title; entries that are equal also share these, so equal entries
        // always get equal hashes.
        return key.hashCode() * 31 + title.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<CategoryEntry> CREATOR = new Parcelable.Creator<CategoryEntry>() {
        public CategoryEntry createFromParcel(Parcel in) {
            return new CategoryEntry(in);
        }

        public CategoryEntry[] newArray(int size) {
            return new CategoryEntry[size];
        }
    };

    /**
     * Must read the strings in exactly the order writeToParcel wrote them, or id, key and title
     * get swapped.
     */
    protected CategoryEntry(Parcel in) {
        this.id = in.readString();
        this.key = in.readString();
        this.title = in.readString();
    }
}
