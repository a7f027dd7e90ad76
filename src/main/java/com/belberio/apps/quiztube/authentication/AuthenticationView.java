/*
 * Display operations the authentication presenter calls to show, hide or enable parts of the
 * sign-in screen, show a string resource as an error, or finish the screen.
 */
package com.belberio.apps.quiztube.authentication;

public interface AuthenticationView {
    void showError(int messageResId);

    void setSignInEnabled(boolean enabled);

    void finishWithSuccess();

    void setLoginFormVisible(boolean visible);

    void showGuestWarning();

    void setRetryVisible(boolean visible);

    void setErrorVisible(boolean visible);

    void setSuccessVisible(boolean visible);
}
