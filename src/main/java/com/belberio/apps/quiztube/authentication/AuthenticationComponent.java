/*
 * Exposes the authentication presenter that the Dagger-generated component assembles.
 */
package com.belberio.apps.quiztube.authentication;

public interface AuthenticationComponent {
    AuthenticationPresenter presenter();
}
