package com.belberio.apps.quiztube.rating;

/**
 * <p>Define a strategy for the rating popup.</p>
 *
 * @see SharedPreferencesRatingStrategy
 */
public interface RatingStrategy
{
    /**
     * Reads the counters that the record and increment methods maintain.
     */
    boolean shouldShowRating();

    void markAsRated();

    void recordDismissal();

    void incrementLaunchCount();

    void recordOpen();
}
