/*
 * Screen actions the presenter triggers: authentication, closing, store, leaving step one.
 */
package com.belberio.apps.quiztube.rating;

interface RatingView
{
	void openAuthentication();
	void close();
	void openStore();
	void hideStepOne();
}
