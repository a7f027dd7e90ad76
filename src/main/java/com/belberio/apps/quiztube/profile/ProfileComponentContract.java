/*
 * Exposes only the presenter getter, which ProfileActivity uses in place of the concrete
 * component.
 */
package com.belberio.apps.quiztube.profile;

public interface ProfileComponentContract {
    ProfilePresenter getPresenter();
}
