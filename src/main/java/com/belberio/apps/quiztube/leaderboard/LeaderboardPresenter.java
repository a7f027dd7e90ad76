/*
 * Drives the leaderboard screen. It loads the global and friends leaderboards through
 * LeaderboardRepository and caches each response. For the current tab it decides whether the view
 * shows content, loading, an error with retry, a sign-in prompt or an invite panel. Loads start in
 * the constructor (friends only when the account state is 2) and again on refresh. Their callbacks
 * store data or set a failure flag, and redraw only when their tab is current and onResume has
 * marked the view attached. Tab switches, activity results and resume all go back through
 * showGlobalContent or showFriendsContent, which read only the cached state.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.utils.UserIdReader;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.List;

@SuppressWarnings("WeakerAccess")
class LeaderboardPresenter {

	/**
	 * The tab codes only need to differ; currentTab starts on TAB_GLOBAL.
	 */
	private static final int TAB_GLOBAL = 10;
	private static final int TAB_FRIENDS = 11;

	/**
	 * Every screen update made by this presenter goes through this field.
	 */
	private final LeaderboardRepository2 view;
	private final CategoryEntry category;
	private final ProfileSession gameRepository;
	private final ThemeStore themeRepository;
	private final LeaderboardRepository leaderboardRepository;
	private final Authenticator authentication;
	private final LongStore adRepository;
	private final AnalyticsEvents userRepository;
	private final ProfileManager gameDataRepository;
	private final LeaderboardImageSharer navigator;

	/**
	 * Holds the global leaderboard response: fetchGlobalLeaderboard writes it and
	 * showGlobalContent reads it.
	 */
	private LeaderboardResponse friendsCache;
	/**
	 * Holds the friends leaderboard response, written by fetchFriendsLeaderboard and read by
	 * showFriendsContent.
	 */
	private LeaderboardResponse friendsLeaderboard;

	/**
	 * Set by the failure callbacks. The show methods check cached data before these flags, so a
	 * later successful load is shown even while a flag is set.
	 */
	private boolean globalLoadFailed = false;
	private boolean friendsLoadFailed = false;

	private int currentTab = TAB_GLOBAL;
	/**
	 * Null until loadCurrentData finds a profile; it is passed to the view as it is.
	 */
	private LeaderboardEntry currentEntry;
	/**
	 * Ensures the theme and the initial loading state are applied only on the first
	 * loadCurrentData call that has a profile.
	 */
	private boolean themeApplied = false;
	/**
	 * Stays false until onResume; before that, load callbacks only store their data.
	 */
	private boolean viewAttached;

	LeaderboardPresenter(LeaderboardRepository2 view,
						 CategoryEntry category,
						 Authenticator authentication,
						 ProfileSession gameRepository,
						 ThemeStore themeRepository,
						 LeaderboardRepository leaderboardRepository,
						 LongStore adRepository,
						 AnalyticsEvents userRepository,
						 ProfileManager gameDataRepository,
						 LeaderboardImageSharer navigator) {
		Preconditions.checkNotNull(view);
		Preconditions.checkNotNull(category);
		Preconditions.checkNotNull(authentication);
		Preconditions.checkNotNull(gameRepository);
		Preconditions.checkNotNull(themeRepository);
		Preconditions.checkNotNull(leaderboardRepository);
		Preconditions.checkNotNull(adRepository);
		Preconditions.checkNotNull(userRepository);
		Preconditions.checkNotNull(gameDataRepository);
		Preconditions.checkNotNull(navigator);

		this.view = view;
		this.category = category;
		this.gameRepository = gameRepository;
		this.themeRepository = themeRepository;
		this.leaderboardRepository = leaderboardRepository;
		this.authentication = authentication;
		this.adRepository = adRepository;
		this.userRepository = userRepository;
		this.gameDataRepository = gameDataRepository;
		this.navigator = navigator;

		// Start global leaderboard fetch
		fetchGlobalLeaderboard();

		// Fetch friends if signed in
		if (this.authentication.getAccountState() == 2) {
			// Callbacks from these constructor loads may arrive before the view is attached, in
			// which case onResume draws the stored result.
			fetchFriendsLeaderboard();
		}
	}

	void loadCurrentData() {
		ProfileInfo currentUser = gameRepository.getProfile();

		// Without a profile only the logged-out view is shown; the theme is not applied and
		// themeApplied stays false.
		if (currentUser == null) {
			view.showLoggedOut();
		} else {
			// The entry uses rank 1 and the stored long value for the category key.
			currentEntry = new LeaderboardEntry(1, currentUser.getPictureUrl(), currentUser.getName(), adRepository.get(category.getKey()));

			if (!themeApplied) {
				ThemeEntry theme = themeRepository.getThemeByName(category.getId());

				view.applyTheme(theme.getPrimaryColor(), theme.getSecondaryColor(), theme.getName(), category.getTitle());
				view.setGlobalTabSelected(currentTab == TAB_GLOBAL);

				// After theming, the view is left in its loading state until onResume or a load
				// callback draws content.
				view.showLoading();
				view.hideContent();
				view.hideError();
				themeApplied = true;
			}
		}
	}

	void onStart() {
	}

	void onStop() {
		// Only cancels the view's loading; fetches already started still deliver into this
		// presenter.
		view.cancelLoading();
	}

	void onViewClick(View v) {
		navigator.shareView(v);
	}

	void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
		// Request code 88 is handled here as the sign-in result; any other code is passed to the
		// authenticator.
		if (requestCode == 88) {
			// Result of the sign-in request
			if (resultCode == 200) {
				// Only result code 200 counts as success and triggers a fresh friends fetch.
				view.onSignInSucceeded();
				fetchFriendsLeaderboard();
			} else {
				view.showSignInPrompt();
			}
		} else {
			authentication.handleActivityResult(requestCode, resultCode, data);

			// After the authenticator completes, the user id read from the context is stored on
			// the profile manager.
			authentication.addCompletionCallback(new Authenticator.CompletionCallback() {
				@Override
				public void onComplete() {

					String currentId = UserIdReader.readUserId(context);

					gameDataRepository.updateFacebookId(currentId);
				}
			});
		}

		// In both branches, the friends tab is redrawn when it is the current tab.
		if (currentTab == TAB_FRIENDS) {
			showFriendsContent();
		}


	}

	void showGlobalTab() {
		// Does nothing when the global tab is already current.
		if (currentTab != TAB_GLOBAL) {
			currentTab = TAB_GLOBAL;
			view.setGlobalTabSelected(true);

			showGlobalContent();
		}
	}

	void showFriendsTab() {
		if (currentTab != TAB_FRIENDS) {
			currentTab = TAB_FRIENDS;

			// The analytics click is recorded only on an actual switch to the friends tab.
			userRepository.clickLeaderboardFriends();
			view.setGlobalTabSelected(false);

			showFriendsContent();
		}
	}


	// Content management
	// ----------------------------------------------------

	void onResume() {
		// Set before drawing, so callbacks arriving from now on redraw immediately.
		viewAttached = true;

		// Apply content
		if (currentTab == TAB_GLOBAL) {
			showGlobalContent();
		} else if (currentTab == TAB_FRIENDS) {
			showFriendsContent();
		} else {
			// Prevent errors on the other options
			view.showLoading();
		}
	}

	/**
	 * Worked example: after a failed global load, refresh shows loading; on success friendsCache
	 * is set, and because data is checked before globalLoadFailed, the content appears.
	 */
	void refresh() {
		// Prepare the views
		view.hideError();
		view.hideContent();
		view.showLoading();


		if (currentTab == TAB_GLOBAL) {
			fetchGlobalLeaderboard();
		} else if (currentTab == TAB_FRIENDS) {
			fetchFriendsLeaderboard();
		} else {
			// currentTab is only ever assigned the two tab constants in this class, so this branch
			// is not reached.
			throw new UnsupportedOperationException("The retrieve info of leaderboard Friends isn't implemented.");
		}
	}


	void onFacebookPermissionCheck() {
		// Show permission
		if (authentication.getAccountState() != 2) {
			// Any account state other than 2 shows the permission request; state 2 shows the
			// sign-in prompt instead.
			view.showFacebookPermission();
		} else {
			view.showSignInPrompt();
		}
	}

	void onInviteClick() {
		String invitationLink = "https://fb.me/YOUR_APP_LINK_ID";
		String previewImageLink = "https://storage.googleapis.com/example-bucket/public/appinvite-banner.png";

		// Passes two fixed links to the view, which shares the app invite.
		view.shareAppInvite(invitationLink, previewImageLink);
	}

	void attachActivity(Activity activity) {
		// The outcome comes back later through onActivityResult.
		authentication.startSignIn(activity);
	}


	// Logic
	// ----------------------------------------------------

	@SuppressWarnings("ConstantConditions")
	private void showGlobalContent() {
		// Check the data loading
		if (friendsCache != null) {
			// Data takes priority over failure, and failure over loading.
			view.hideError();
			view.hideLoading();

			List<LeaderboardEntry> topRankings = friendsCache.getTopPlayers();
			List<LeaderboardEntry> adjacentRankings = friendsCache.getAdjacentPlayers();

			int userPosition = friendsCache.getPlayerPosition();
			view.setPlayerPosition(userPosition);
			// The same player position is passed both for display and as the id that the rows'
			// ranks are compared against.
			view.setRankings(userPosition, topRankings, adjacentRankings);
		} else if (globalLoadFailed) {
			// Show the error
			view.hideLoading();
			view.hideContent();
			view.showError();
			view.showRetry();
		} else {
			// Show loading
			view.hideError();
			view.hideContent();
			view.showLoading();
		}
	}

	@SuppressWarnings("ConstantConditions")
	private void showFriendsContent() {
		// Show sign in button
		if (authentication.getAccountState() != 2) {
			// Not connected...
			view.hideError();
			view.hideLoading();
			view.setCurrentEntry(this.currentEntry);
		} else if (authentication.isSignedIn()) {
			// Connected ...
			if (friendsLeaderboard != null) {
				// And has some friends data...
				List<LeaderboardEntry> rankings = friendsLeaderboard.getTopPlayers();
				int userPosition = friendsLeaderboard.getPlayerPosition();
				int usersCount = rankings != null ? rankings.size() : 0;

				view.hideError();
				view.hideLoading();
				view.setPlayerPosition(userPosition);
				// Worked example: when the top list holds only the current user, usersCount is 1,
				// so the invite panel is shown and the list is left as it was.
				view.setFriendsInvite(usersCount <= 1, this.currentEntry, true);

				if (usersCount > 1) { // the current user is counted
					view.setFriends(userPosition, rankings);
				}
			} else if (friendsLoadFailed) {
				// Or something wrong happened...
				view.hideLoading();
				view.hideContent();
				view.showError();
				view.showRetry();
			} else {
				// Or maybe it's still loading...
				view.hideLoading();
				view.hideError();
				view.hideContent();
				view.showLoading();
			}
		} else {
			// Ask for possible permissions...
			view.hideError();
			view.hideLoading();
			// Signed out with account state 2: the invite panel is shown in permission mode,
			// because the last argument is false.
			view.setFriendsInvite(true, this.currentEntry, false);
		}
	}

	private void fetchGlobalLeaderboard() {
		// The key is captured so the callback can tell whether the response belongs to this
		// category.
		final String categoryKey = category.getKey();

		leaderboardRepository.loadLeaderboard(categoryKey, new LeaderboardRepository.LeaderboardCallback() {
			@Override
			public void onSuccess(LeaderboardResponse data) {
				// A response for another category, or one with no category id, is dropped without
				// setting the failure flag, so the view stays in its loading state.
				if (categoryKey.equals(data.getCategoryId())) {
					friendsCache = data;

					if (currentTab == TAB_GLOBAL) {
						// The player position is pushed even while detached, as long as the global
						// tab is current; a full redraw waits for viewAttached.
						view.setPlayerPosition(data.getPlayerPosition());
						if (viewAttached) {
							showGlobalContent();
						}
					}
				}
			}

			@Override
			public void onFailure() {
				// The flag is set whatever tab is current, so switching to the global tab later
				// shows the error.
				globalLoadFailed = true;

				if (currentTab == TAB_GLOBAL && viewAttached) {
					showGlobalContent();
				}
			}
		});
	}

	private void fetchFriendsLeaderboard() {
		final String categoryKey = category.getKey();

		leaderboardRepository.loadFriendsLeaderboard(categoryKey, new LeaderboardRepository.LeaderboardCallback() {
			@Override
			public void onSuccess(LeaderboardResponse data) {
				// Same category filter as the global load, and the response is dropped on a
				// mismatch.
				if (categoryKey.equals(data.getCategoryId())) {
					friendsLeaderboard = data;

					if (currentTab == TAB_FRIENDS) {
						view.setPlayerPosition(data.getPlayerPosition());
						if (viewAttached) {
							showFriendsContent();
						}
					}
				}
			}

			@Override
			public void onFailure() {
				// As with the global load, the flag is kept until the friends tab is drawn.
				friendsLoadFailed = true;

				if (currentTab == TAB_FRIENDS && viewAttached) {
					showFriendsContent();
				}
			}
		});
	}
}
