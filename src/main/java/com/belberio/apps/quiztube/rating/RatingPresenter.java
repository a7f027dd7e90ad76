/*
 * Turns rating-screen actions into strategy updates, analytics events and view commands, recording
 * state before asking the view to change.
 */
package com.belberio.apps.quiztube.rating;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.profile2.ProfileSession;

class RatingPresenter
{
	private final RatingView view;
	private final ProfileSession repository;
	private final RatingStrategy strategy;
	private final AnalyticsEvents analytics;

	RatingPresenter(RatingView view, ProfileSession repository, RatingStrategy strategy, AnalyticsEvents analytics)
	{
		checkNotNull(view);
		checkNotNull(repository);
		checkNotNull(strategy);
		checkNotNull(analytics);
		this.view = view;
		this.repository = repository;
		this.strategy = strategy;
		this.analytics = analytics;
	}

	void onStart()
	{
		// A null profile sends the user to authentication; the popup display is logged only when a
		// profile exists.
		if (repository.getProfile() == null)
		{
			// try to authenticate
			view.openAuthentication();
		}
		else
		{
			// user is authenticated continue.
			analytics.displayRatingPopup();
		}
	}

	/**
	 * close is false when the caller finishes the screen itself, as on a back press, so only the
	 * dismissal is recorded.
	 */
	void dismiss(boolean close)
	{
		strategy.recordDismissal();
		analytics.ratingDismiss();
		if (close) view.close();
	}

	void onRate()
	{
		strategy.markAsRated();
		analytics.rateFromPopup();
		view.openStore();
		view.close();
	}

	void onNext()
	{
		view.hideStepOne();
	}

	void onDismiss()
	{
		strategy.recordDismissal();
		analytics.ratingDismiss();
		view.close();
	}
}
