/*
 * Contract for the sign-in back end that the presenter uses. It reports login and account states
 * with the STATE_ constants, notifies registered AuthListeners of state changes and failures, and
 * accepts CompletionCallbacks. Results from the sign-in activity must be passed to
 * handleActivityResult.
 */
package com.belberio.apps.quiztube.authentication;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface Authenticator {
    /**
     * The presenter compares both getLoginType and getAccountState with these values, which differ
     * from the presenter's private constants of the same names.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_PENDING = 1;
    public static final int STATE_SUCCESS = 2;

    public interface CompletionCallback {
        void onComplete();
    }

    public interface AuthListener {
        void onFailure();

        void onStateChanged(Authenticator authenticator, int state);
    }

    void addCompletionCallback(CompletionCallback completionCallback);

    boolean addListener(AuthListener authListener);

    int getAccountState();

    List<String> getAccountNames();

    String getAccountName();

    String getUserId();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    boolean isSignedIn();

    int getLoginType();

    void showSignIn(Activity activity, boolean reuseSession);

    void startSignIn(Activity activity);

    void signIn();

    boolean removeListener(AuthListener authListener);

    void clearSession();
}
