/*
 * Builds image addresses for categories and orders CategoryEntry values by title. Both members are
 * static, so the class holds no state.
 */
package com.belberio.apps.quiztube.category;

import android.content.Context;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.network.ServerUrls;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.Comparator;

public final class CategoryHelper {

    /**
     * Orders entries with String.compareTo on their titles, which is case-sensitive, so "Zoo"
     * sorts before "apple".
     */
    public static final Comparator<CategoryEntry> entryComparator = new Comparator<CategoryEntry>() {

        @Override
        public int compare(CategoryEntry lhs, CategoryEntry rhs) {
            return compareEntries(lhs, rhs);
        }

        protected int compareEntries(CategoryEntry lhs, CategoryEntry rhs) {
            return lhs.getTitle().compareTo(rhs.getTitle());
        }
    };

    public static String buildImageUrl(Context context, CategoryEntry entry, boolean draw, boolean select) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(entry);

        String densityPath = context.getString(R.string.device_density);

        StringBuilder path = new StringBuilder();
        path.append(ServerUrls.cdnUrl());
        path.append("/v1/assets/images/themes_and_categories?density=");
        path.append(densityPath);
        path.append("&id=");
        path.append(entry.getKey());
        // When draw is true only "&draw=true" is appended and select is ignored. Otherwise
        // "&lock=true" is appended when select is false, and nothing when it is true, giving for
        // example "...&id=KEY&lock=true".
        path.append(draw ? "&draw=true" : "" + (select ? "" : "&lock=true"));

        return path.toString();
    }
}
