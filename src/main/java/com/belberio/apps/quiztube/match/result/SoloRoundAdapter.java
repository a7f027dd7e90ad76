/*
 * Feeds a RecyclerView with solo rounds. It picks a correct-answer or an incorrect-answer row view
 * for each round and gives every row the same vertical item margin plus the horizontal margins
 * last set. Each row reports listen-for-free clicks to the adapter, which forwards them to the
 * listener given at construction.
 */
package com.belberio.apps.quiztube.match.result;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.match.SoloRound;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

class SoloRoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SoloRoundView.OnSoloRoundListenForFreeClickListener {

    private final List<SoloRound> rounds;
    private final SoloRoundView.OnSoloRoundListenForFreeClickListener listener;
    /**
     * Read once from resources and used as the top and bottom margin of every row.
     */
    private final int itemMargin;
    private int marginLeft;
    private int marginRight;

    SoloRoundAdapter(Resources resources, SoloRoundView.OnSoloRoundListenForFreeClickListener listener) {
        Preconditions.checkNotNull(resources);
        Preconditions.checkNotNull(listener);
        this.rounds = new ArrayList<>();
        this.listener = listener;
        this.itemMargin = resources.getDimensionPixelSize(R.dimen.solo_result_adapter_item_margin);
    }

    /**
     * Margins are applied only when rows are created, so rows that already exist keep the old
     * values; call this before the list is shown.
     */
    void setMargins(int marginLeft, int marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = itemMargin;
        layoutParams.bottomMargin = itemMargin;

        RoundViewHolder viewHolder;

        // there are two different renderers, so compare the type.
        if (10 == viewType) {
            viewHolder = createCorrectRoundHolder(parent, layoutParams);
        } else if (20 == viewType) {
            viewHolder = createIncorrectRoundHolder(parent, layoutParams);
        } else {
            throw new IllegalArgumentException("Unsupported view type. Found: " + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // there are two different renderers, so compare the type.
        if (holder instanceof RoundViewHolder) {
            SoloRound round = rounds.get(position);
            ((RoundViewHolder) holder).bindRound(round);
        }
    }

    @Override
    public int getItemCount() {
        return rounds.size();
    }

    /**
     * 10 marks a correct round and 20 an incorrect one; onCreateViewHolder maps them back, and any
     * other value throws there.
     */
    @Override
    public int getItemViewType(int position) {
        SoloRound round = rounds.get(position);
        return round.isCorrect() ? 10 : 20;
    }

    @Override
    public void onSoloRoundListenForFreeClick(SoloRound round) {
        listener.onSoloRoundListenForFreeClick(round);
    }

    /**
     * Copies the caller's list into the adapter's own list, so later changes to the caller's list
     * do not show. Its whole length is reported as inserted at position 0.
     */
    void setRounds(List<SoloRound> rounds) {
        Preconditions.checkNotNull((Object) rounds);

        this.rounds.clear();
        this.rounds.addAll(rounds);

        notifyItemRangeInserted(0, rounds.size());
    }

    private RoundViewHolder createCorrectRoundHolder(ViewGroup parent, RecyclerView.LayoutParams layoutParams) {
        Context context = parent.getContext();
        SoloRoundView rowView = new CorrectSoloRoundView(context);
        rowView.setLayoutParams(layoutParams);
        // The adapter registers itself, so a row click passes through
        // onSoloRoundListenForFreeClick to the outer listener.
        rowView.setOnSoloRoundListenForFreeClickListener(this);
        rowView.setMargins(marginLeft, marginRight);
        return new RoundViewHolder(rowView);
    }

    private RoundViewHolder createIncorrectRoundHolder(ViewGroup parent, RecyclerView.LayoutParams layoutParams) {
        Context context = parent.getContext();
        SoloRoundView rowView = new IncorrectSoloRoundView(context);
        rowView.setLayoutParams(layoutParams);
        rowView.setOnSoloRoundListenForFreeClickListener(this);
        rowView.setMargins(marginLeft, marginRight);
        return new RoundViewHolder(rowView);
    }

    /**
     * View holder for {@link SoloRoundView}.
     */
    private static class RoundViewHolder extends RecyclerView.ViewHolder {

        private final SoloRoundView rowView;

        RoundViewHolder(SoloRoundView rowView) {
            super(rowView);
            this.rowView = rowView;
        }

        void bindRound(SoloRound round) {
            rowView.setSoloRound(round);
        }
    }
}
