/*
 * Feeds a RecyclerView with one card per theme, followed by three fixed coming-soon cards. Theme
 * cards report clicks back to this adapter, which passes them on to the ThemeClickListener unless
 * dimming blocks them. setThemes copies the list in and counts, per theme id, how many updates
 * have shown that theme unlocked; that count decides whether the badge animates. Values from
 * setLayout and setSpacingStep reach the cards when they are created and bound.
 */
package com.belberio.apps.quiztube.theme;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ThemeView.OnThemeViewClickedListener {
    private final List<Theme> themes;
    private final ThemeClickListener listener;

    /**
     * Zero means not yet set, in which case cards get a ratio of 3.3.
     */
    private float cardRatio;
    private int cardSpacing;
    private boolean spacingSet;
    /**
     * Passed to cards as a title color only after setSpacingStep has set spacingSet.
     */
    private int spacingStep;
    /**
     * How many items at each side count as edge items when binding. It is stored as a float taken
     * from setLayout's int.
     */
    private float highlightLimit;
    /**
     * For each theme id, the number of setThemes calls in which that theme was unlocked. It is
     * never reset, so counts only grow.
     */
    private Map<String, Integer> countsByTheme;

    /**
     * When true, only the first position stays fully opaque and clickable.
     */
    private boolean dimmed = false;

    public ThemeAdapter(@NonNull ThemeClickListener listener) {
        Preconditions.checkNotNull(listener);
        this.listener = listener;
        this.themes = new ArrayList<>();
        this.countsByTheme = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a theme card and type 1 is a coming-soon card, as decided by getItemViewType.
        if (viewType == 0) {
            ThemeWithTitleView themeCard = new ThemeWithTitleView(parent.getContext());
            themeCard.setOnThemeViewClickedListener(this);

            // Spacing and ratio are handed over only when a card is created, so a reused card
            // keeps the values it was created with.
            float ratio = (cardRatio != 0) ? cardRatio : 3.3f;
            themeCard.setSpacing(cardSpacing, ratio);
            themeCard.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new ThemeViewHolder(themeCard);
        } else if (viewType == 1) {
            SoonThemeCardView soonCard = new SoonThemeCardView(parent.getContext());
            float ratio = (cardRatio != 0) ? cardRatio : 3.3f;
            soonCard.setSpacing(cardSpacing, ratio);
            soonCard.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new SoonThemeViewHolder(soonCard);
        } else {
            throw new IllegalArgumentException("unknown view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Gravity alternates bottom/top by position. Start edge is position < highlightLimit; end
        // edge is position >= size - highlightLimit + 3. With 5 themes and a limit of 2, start is 0
        // and 1 and end is 6 and 7.
        if (holder instanceof ThemeViewHolder) {
            Theme theme = themes.get(position);

            // The badge animates only while the theme's unlocked count is 1. Example: the first
            // setThemes with theme A unlocked gives 1 and animates, and the second gives 2 and
            // does not. A theme never seen unlocked has no count and does not animate.
            boolean animateBagde = (countsByTheme.get(theme.getThemeId()) != null) ? countsByTheme.get(theme.getThemeId()) <= 1 : false;
            ((ThemeViewHolder) holder).bindTheme(theme,spacingSet,spacingStep,animateBagde);
            ((ThemeViewHolder) holder).getThemeCard().setGravity((position % 2 == 0) ? Gravity.BOTTOM : Gravity.TOP);
            ((ThemeViewHolder) holder).getThemeCard().setEdgeFlags(position < highlightLimit, (position >= (themes.size() - highlightLimit + 3)));
            // Alpha is set on every bind because a recycled view keeps the alpha from its previous
            // position.
            if (dimmed) {
                if(position!=0) {
                    ((ThemeViewHolder) holder).getThemeCard().setAlpha(0.3f);
                }else{
                    ((ThemeViewHolder) holder).getThemeCard().setAlpha(1f);
                }
            } else {
                ((ThemeViewHolder) holder).getThemeCard().setAlpha(1f);
            }
        } else if (holder instanceof SoonThemeViewHolder) {
            ((SoonThemeViewHolder) holder).getSoonCard().setGravity((position % 2 == 0) ? Gravity.BOTTOM : Gravity.TOP);
            ((SoonThemeViewHolder) holder).getSoonCard().setEdgeFlags(position < highlightLimit, (position >= (themes.size() - highlightLimit + 3)));
        }
    }

    @Override
    public int getItemCount() {
        //We add 3 to include the 3 soon theme cards
        return themes.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the themes are the trailing coming-soon cards. Example: with 5 themes,
        // positions 0 to 4 get type 0 and positions 5 to 7 get type 1.
        return (position < themes.size()) ? 0 : 1;
    }

    /**
     * Does not refresh the list. The new state shows on the next bind but applies to clicks at
     * once.
     */
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    public void setThemes(@NonNull List<Theme> themes) {
        Preconditions.checkNotNull(themes);
        this.themes.clear();
        this.themes.addAll(themes);
        // Each call adds one to the count of every unlocked theme, so passing the same list twice
        // counts it twice.
        for(Theme theme : themes){
            if(theme.isUnlocked()){
                if(countsByTheme.get(theme.getThemeId())==null){
                    countsByTheme.put(theme.getThemeId(),0);
                }
                int count = countsByTheme.get(theme.getThemeId());
                count++;
                countsByTheme.put(theme.getThemeId(),count);

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onThemeViewClicked(ThemeView themeView, Theme theme) {
        // Compares by reference with the first theme. When not dimmed, every click is forwarded.
        if(!dimmed || theme==themes.get(0)) {
            listener.onThemeSelected(theme);
        }
    }

    /**
     * edgesAtSide becomes highlightLimit for the edge flags, and the whole list is rebound
     * afterwards.
     */
    public void setLayout(int spacing, float ratio, int edgesAtSide) {
        cardSpacing = spacing;
        cardRatio = ratio;
        this.highlightLimit = edgesAtSide;
        notifyDataSetChanged();
    }

    public void setSpacingStep(int spacingStep) {
        this.spacingStep = spacingStep;
        // Once set, every later bind applies the step as the title color; nothing unsets it.
        this.spacingSet = true;
    }

    public interface ThemeClickListener {

        void onThemeSelected(Theme theme);

    }

    static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        private final ThemeWithTitleView themeCard;
        ThemeViewHolder(ThemeWithTitleView itemView) {
            super(itemView);
            themeCard = itemView;
        }

        /**
         * The title color is applied only when a spacing step has been set.
         */
        private void bindTheme(Theme theme, boolean isSpacingSet, int step, boolean animateBadge) {
            themeCard.setAnimateBadge(animateBadge);
            themeCard.setThemeEntry(theme);
            if(isSpacingSet){
                themeCard.setTitleColor(step);
            }
        }

        public ThemeWithTitleView getThemeCard() {
            return themeCard;
        }
    }

    static final class SoonThemeViewHolder extends RecyclerView.ViewHolder {
        private final SoonThemeCardView soonCard;
        public SoonThemeViewHolder(SoonThemeCardView itemView) {
            super(itemView);
            soonCard = itemView;
        }

        public SoonThemeCardView getSoonCard() {
            return soonCard;
        }
    }
}
