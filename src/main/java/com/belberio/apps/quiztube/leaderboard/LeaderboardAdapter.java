/*
 * Lays out leaderboard rows as the sorted top list, then one separator row, then the sorted
 * adjacent list. The separator exists only when both lists have rows. getItemCount,
 * getItemViewType, onBindViewHolder and findCurrentUserPosition all map between adapter positions
 * and the two lists using this same rule, so any change must be made in all four. setData copies,
 * sorts and refreshes everything; setColors only affects rows created afterwards.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ForeachStatement")
class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	// Type declarations
	// ----------------------------------------------------

	private static final int TYPE_PLAYER_VIEW = 10;
	/**
	 * The codes only need to differ from each other; onCreateViewHolder throws for any other
	 * value.
	 */
	private static final int TYPE_SEPARATOR_VIEW = 20;


	// ----------------------------------------------------

	private class PlayerViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Kept with its concrete type so bind can reach LeaderboardItemView.bind without a cast.
		 */
		private LeaderboardItemView itemView;

		PlayerViewHolder(LeaderboardItemView itemView) {
			super(itemView);
			this.itemView = itemView;
		}

		void bind(LeaderboardEntry leaderboardEntry, boolean alternateBackground, boolean selected) {
			itemView.bind(leaderboardEntry, alternateBackground, selected);
		}
	}

	private class SeparatorViewHolder extends RecyclerView.ViewHolder {
		SeparatorViewHolder(View itemView) {
			super(itemView);
		}
	}


	// Properties
	// ----------------------------------------------------

	private List<LeaderboardEntry> topPlayers = new ArrayList<>();
	/**
	 * Both lists start empty, so the counts are 0 and no row is shown before setData.
	 */
	private List<LeaderboardEntry> adjacentPlayers = new ArrayList<>();

	/**
	 * Compared against each entry's getRank() to decide which row is selected.
	 */
	private int currentUserId;
	/**
	 * The colors are read only when a player row is created.
	 */
	private int primaryColor;
	private int secondaryColor;


	// Initialisation
	// ----------------------------------------------------

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;

		if (TYPE_PLAYER_VIEW == viewType) {
			int height = parent.getResources().getDimensionPixelSize(R.dimen.leaderboard_item_height);

			RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

			LeaderboardItemView itemView = new LeaderboardItemView(parent.getContext());
			itemView.setLayoutParams(layoutParams);
			// Colors are fixed at creation; recycled holders keep the colors they were created
			// with, even after setColors.
			itemView.setGradientColors(primaryColor, secondaryColor);

			holder = new PlayerViewHolder(itemView);
		} else if (TYPE_SEPARATOR_VIEW == viewType) {
			int height = parent.getResources().getDimensionPixelSize(R.dimen.leaderboard_item_separator_height);

			RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

			View separator = new View(parent.getContext());
			separator.setBackgroundResource(R.drawable.bg_leaderboard_separator);
			separator.setLayoutParams(layoutParams);

			holder = new SeparatorViewHolder(separator);
		} else {
			throw new IllegalArgumentException("Unsupported view type. Found: " + viewType);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Separator holders carry no data, so only player rows are bound.
		if (holder instanceof PlayerViewHolder) {
			LeaderboardEntry rankingInfo;
			int topPlayersCount = topPlayers.size();

			// Worked example with 3 top rows and 4 adjacent rows: positions 0 to 2 are top rows,
			// position 3 is the separator, and position 4 maps to adjacent index 4 - 3 - 1 = 0.
			// With no top rows, position 0 maps straight to adjacent index 0.
			if (position < topPlayersCount) {
				rankingInfo = topPlayers.get(position);
			} else {
				// Skip the separator view, which only exists if there are top rankings
				int adjacentPosition = position - topPlayersCount;
				if (topPlayersCount > 0) {
					adjacentPosition--;
				}

				rankingInfo = adjacentPlayers.get(adjacentPosition);
			}

			// Alternate the background, shifted after the separator view
			boolean alternateBg;
			// With 3 top rows, positions 1 and 3 are shaded before the separator. After it,
			// positions 4 and 6 are shaded, so the first adjacent row is shaded.
			if (topPlayersCount == 0 || position <= topPlayersCount)
				alternateBg = position % 2 != 0;
			else {
				alternateBg = position % 2 == 0;
			}

			// A row is selected when its rank equals currentUserId.
			boolean selected = currentUserId == rankingInfo.getRank();

			PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
			playerViewHolder.bind(rankingInfo, alternateBg, selected);
		}
	}

	@Override
	public int getItemViewType(int position) {

		int topRankingsCount = topPlayers.size();
		int adjacentRankingsCount = adjacentPlayers.size();

		// The separator sits at the index equal to the top count, which is the first slot after
		// the last top row.
		if (topRankingsCount > 0 && adjacentRankingsCount > 0 && position == topRankingsCount) {
			return TYPE_SEPARATOR_VIEW;
		} else {
			return TYPE_PLAYER_VIEW;
		}
	}

	@Override
	public int getItemCount() {

		int topRankingsCount = topPlayers.size();
		int adjacentRankingsCount = adjacentPlayers.size();

		int itemCount = topRankingsCount + adjacentRankingsCount;

		// If there are both top and adjacent rankings, add a separator view
		if (topRankingsCount > 0 && adjacentRankingsCount > 0) {
			itemCount++;
		}

		return itemCount;
	}


	// Methods
	// ----------------------------------------------------

	void setData(int currentUserId, List<LeaderboardEntry> topRankings, List<LeaderboardEntry> adjacentRankings) {

		this.currentUserId = currentUserId;

		// Top rankings
		topPlayers = new ArrayList<>(topRankings);
		// The list is copied before sorting, so the caller's list is not reordered; the order
		// comes from LeaderboardEntry's natural ordering.
		Collections.sort(topPlayers);

		// Adjacent rankings
		if (adjacentRankings != null) {
			// When adjacentRankings is null this block is skipped and the previous adjacent list
			// is kept, not cleared.
			adjacentPlayers = new ArrayList<>(adjacentRankings);
			Collections.sort(adjacentPlayers);
		}

		// Every row is rebound, since positions can shift when the separator appears or
		// disappears.
		notifyDataSetChanged();
	}

	void setColors(int primaryColor, int secondaryColor) {
		// No rows are refreshed here; the new colors only reach rows created later.
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
	}

	int findCurrentUserPosition() {
		int position;

		// Find current user position from topRankings...
		for (position = 0; position < topPlayers.size(); position++) {
			// A match in the top list is its own adapter position, because no separator comes
			// before it.
			if (topPlayers.get(position).getRank() == currentUserId)
				return position;
		}

		// Find current user position from adjacentRankings...
		for (int adjacentPosition = 0; adjacentPosition < adjacentPlayers.size(); adjacentPosition++) {
			// Worked example with 3 top rows: adjacent index 2 becomes 1 + 3 + 2 = 6.
			if (adjacentPlayers.get(adjacentPosition).getRank() == currentUserId) {
				// The separator row sits between the two lists only when the top list has rows.
				position = (topPlayers.isEmpty() ? 0 : 1) + topPlayers.size() + adjacentPosition;
				return position;
			}
		}

		// -1 means not found; both views add 1 to this value, which gives a scroll target of 0.
		return -1;
	}
}
