/*
 * Shows the global leaderboard as a single list. setRankings passes the top and adjacent rankings
 * to a LeaderboardAdapter, then posts a scroll so the current user's row comes into view.
 * setItemColors only stores the gradient colors for rows the adapter builds later.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.List;

public class GlobalLeaderboardView extends FrameLayout {

	// Properties
	// ----------------------------------------------------

	private LeaderboardAdapter adapter;
	private LinearLayoutManager layoutManager;


	// Initialisation
	// ----------------------------------------------------

	public GlobalLeaderboardView(Context context) {
		super(context);
		initViews(context);
	}


	// Methods
	// ----------------------------------------------------

	public void setRankings(final int currentUserId, List<LeaderboardEntry> topRankings, List<LeaderboardEntry> adjacentRankings) {
		// Both lists are required, so the adapter's adjacent list is always replaced here.
		Preconditions.checkNotNull(topRankings);
		Preconditions.checkNotNull(adjacentRankings);

		adapter.setData(currentUserId, topRankings, adjacentRankings);

		// getHandler() is null while the view is detached from a window; the data is still set,
		// but no scroll is scheduled.
		Handler handler = getHandler();
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Scroll to the user row
					// Scroll to last item & more if the user row is not visible in the actual list
					int userRowPosition = Math.min(adapter.findCurrentUserPosition() + 1, adapter.getItemCount() - 1);

					// The target is the row after the user's row, capped at the last index; for
					// example, with the user at 2 of 8 rows it is 3, and it is scrolled to only if
					// it lies below the last visible row.
					if (userRowPosition > layoutManager.findLastVisibleItemPosition()) {
						layoutManager.scrollToPosition(userRowPosition);
					}
				}
			});
		}
	}

	public void setItemColors(int primaryColor, int secondaryColor) {
		adapter.setColors(primaryColor, secondaryColor);
	}



	// Logic
	// ----------------------------------------------------

	private void initViews(Context context) {
		// Load the view
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated into this frame, so the list is found among this view's own children.
		View root = inflater.inflate(R.layout.view_leaderboard_global, this, true);

		// Recycler view
		RecyclerView globalList = (RecyclerView) root.findViewById(R.id.leaderboard_global_view_list);

		layoutManager = new LinearLayoutManager(context);
		globalList.setLayoutManager(layoutManager);

		// Adapter
		adapter = new LeaderboardAdapter();
		globalList.setAdapter(adapter);
	}
}
