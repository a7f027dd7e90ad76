/*
 * Exposes the rating presenter built from the component's wired dependencies.
 */
package com.belberio.apps.quiztube.rating;

interface RatingComponent
{
	RatingPresenter presenter();
}
