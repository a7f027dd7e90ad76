/*
 * Supplies the rating screen's view and presenter. The view given at construction is returned as
 * is, and the presenter is built from the view, session, strategy and analytics passed in. A null
 * view is rejected.
 */
package com.belberio.apps.quiztube.rating;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.profile2.ProfileSession;

class RatingModule
{

    private final RatingView view;

    RatingModule(RatingView view)
    {
        checkNotNull(view);
        this.view = view;
    }

    RatingView provideView()
    {
        // return the view
        return view;
    }

    RatingPresenter providePresenter(RatingView view, ProfileSession repository, RatingStrategy strategy, AnalyticsEvents analytics)
    {
        return new RatingPresenter(view, repository, strategy, analytics);
    }

}
