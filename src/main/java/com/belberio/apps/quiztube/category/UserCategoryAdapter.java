/*
 * Feeds a RecyclerView with one card per user category followed by a fixed run of placeholder
 * tiles, and forwards card taps to an OnEntryClickListener. Positions below the entry count are
 * cards and the rest are placeholders. setEntries replaces the whole list and updateEntry swaps
 * one entry in place, so both keep that split in step with getItemCount. The adapter registers
 * itself as each card's click listener and passes the tapped entry on unchanged.
 */
package com.belberio.apps.quiztube.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class UserCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CategoryCardView2.OnCategoryViewClickedListener {

    private final OnEntryClickListener listener;
    private final List<UserCategoryEntry> entries;
    /**
     * Pixel size of default_space, applied to all four sides of every card and tile.
     */
    private final int margin;

    public UserCategoryAdapter(Context context, OnEntryClickListener listener) {
        Preconditions.checkNotNull(listener);

        this.listener = listener;

        entries = new ArrayList<>();
        margin = context.getResources().getDimensionPixelSize(R.dimen.default_space);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (CATEGORY_VIEW == viewType) {
            CategoryCardView2 view = new CategoryCardView2(parent.getContext());
            view.setOnCategoryViewClickedListener(this);

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);

            holder = new CategoryViewHolder(view);
        } else if (PLACEHOLDER_VIEW == viewType) {
            CategoryTileView placeholder = new CategoryTileView(parent.getContext());

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            placeholder.setLayoutParams(params);

            holder = new PlaceholderViewHolder(placeholder);
        } else {
            throw new IllegalArgumentException("Unsupported view type. Found: " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholders carry no data, so only card holders are bound.
        if (holder instanceof CategoryViewHolder) {
            UserCategoryEntry entry = entries.get(position);
            ((CategoryViewHolder)holder).bind(entry);
        }
    }

    @Override
    public int getItemCount() {
        // With three entries this reports 23 items: cards at positions 0 to 2 and placeholders at
        // 3 to 22.
        return entries.size() + PLACEHOLDER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return position < entries.size() ? CATEGORY_VIEW : PLACEHOLDER_VIEW;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown until setEntries runs again.
     */
    public void setEntries(List<UserCategoryEntry> entries) {
        Preconditions.checkNotNull(entries);

        this.entries.clear();
        this.entries.addAll(entries);

        notifyDataSetChanged();
    }

    @Override
    public void onCategoryViewClicked(CategoryCardView2 view, UserCategoryEntry userCategoryEntry) {
        listener.onEntryClicked(userCategoryEntry);
    }

    /**
     * Matches on getName and replaces the first entry with the same name at its current position,
     * then refreshes only that row. With no match nothing changes.
     */
    public void updateEntry(UserCategoryEntry userCategoryEntry) {
        for (int i = 0, count = entries.size() ; i < count ; ++i) {
            UserCategoryEntry entry = entries.get(i);

            if (entry.getName().equals(userCategoryEntry.getName())) {
                entries.remove(i);
                entries.add(i, userCategoryEntry);
                notifyItemChanged(i);
                break;
            }
        }
    }

    // TODO: better way of referencing stuff maybe?
    private static final int PLACEHOLDER_COUNT = 20;
    /**
     * View-type ids only have to differ from each other; matching a count elsewhere carries no
     * meaning.
     */
    private static final int CATEGORY_VIEW = 10;
    private static final int PLACEHOLDER_VIEW = 20;

    public interface OnEntryClickListener {
        void onEntryClicked(UserCategoryEntry entry);
    }

    private static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final CategoryCardView2 view;

        CategoryViewHolder(CategoryCardView2 view) {
            super(view);

            this.view = view;
        }

        private void bind(UserCategoryEntry entry) {
            // The flag is true for unlocked entries and for locked ones with non-zero remaining. A
            // locked entry with 2 remaining gives true; one with 0 gives false.
            view.bind(entry, entry.isUnlocked() || entry.getRemaining() != 0);
        }
    }

    private static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
