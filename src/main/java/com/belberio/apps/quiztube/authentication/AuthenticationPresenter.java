/*
 * Drives the sign-in screen by listening to the authenticator, the profile manager and the
 * resource loader, and turning their state changes into show, hide and enable calls on the view. A
 * successful sign-in leads to a profile refresh through updateState. Once the profile is complete
 * and the loader state is 3, completeLogin sends the user id and either finishes the screen (guest
 * mode) or sets whether sign-in is enabled. attachContext registers the authenticator and profile
 * listeners and stores the context completeLogin reads, and detach removes them;
 * startAuthentication and onStop add and remove the loader listener. The fields attached and
 * resumed decide which callbacks reach the view.
 */
package com.belberio.apps.quiztube.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.utils.UserIdReader;
import com.belberio.apps.quiztube.resource_loading.ResourceLoader;
import com.belberio.apps.quiztube.util.Preconditions;

class AuthenticationPresenter implements Authenticator.AuthListener, ProfileManager.ProfileListener, ResourceLoader.StateListener {
    private final AnalyticsEvents analytics;
    /**
     * Progress of the profile refresh, using this class's own constants 0 to 3, which differ from
     * Authenticator's constants of the same names.
     */
    private int authState = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_COMPLETE = 2;
    private static final int STATE_ERROR = 3;
    private final Authenticator authenticator;
    private final ProfileSession accountProvider;
    private final ProfileManager accountSync;
    /**
     * True from startAuthentication until onStop; authenticator callbacks and profile failures
     * reach the view only while it is set.
     */
    private boolean attached;
    private final boolean guestMode;
    private final FeatureDiscovery featureDiscovery;
    private boolean hasError;
    /**
     * Set once the user starts a sign-in here; completeLogin passes it to setSignInEnabled.
     */
    private boolean launched;
    private Context context;
    /**
     * Id of the profile held before sign-in, compared afterwards to decide whether a guest profile
     * must be linked to the new account.
     */
    private String previousUserId;
    private boolean resumed;
    private final ResourceLoader resourceLoader;
    /**
     * Latest resource loader state: 3 lets processLoginState complete the login and 1 shows the
     * success panel.
     */
    private int authMode;
    private final AuthenticationView view;
    private boolean tokenSent = false;

    AuthenticationPresenter(AuthenticationView view, boolean showGuest, Authenticator authenticator, AnalyticsEvents analytics, ProfileManager accountSync, FeatureDiscovery featureDiscovery, ProfileSession accountProvider, ResourceLoader resourceLoader) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(authenticator);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(accountSync);
        Preconditions.checkNotNull(featureDiscovery);
        Preconditions.checkNotNull(accountProvider);
        Preconditions.checkNotNull(resourceLoader);
        this.view = view;
        this.guestMode = showGuest;
        this.authenticator = authenticator;
        this.analytics = analytics;
        this.accountSync = accountSync;
        this.accountProvider = accountProvider;
        this.resourceLoader = resourceLoader;
        this.featureDiscovery = featureDiscovery;
        this.launched = false;
        this.authMode = resourceLoader.getState();
    }

    @Override
    public void onStateChanged(Authenticator authenticator, int state) {
        if (attached) {
            handleResult(state);
        }
    }

    @Override
    public void onFailure() {
        if (attached) {
            handleResult(Authenticator.STATE_ERROR);
            view.showError(R.string.authentication_error);
        }
    }

    @Override
    public void onProfileUpdated() {
        authState = STATE_COMPLETE;
        if (!featureDiscovery.isHomeShown()) {
            analytics.onboardingSignIn();
        }
        if (attached && resumed) {
            processLoginState();
        }
    }

    @Override
    public void onProfileFailed() {
        authState = STATE_ERROR;
        if (attached) {
            showAuthError();
        }
    }

    @Override
    public void onStateChanged(int authMode) {
        this.authMode = authMode;
        if (this.authenticator.getLoginType() == Authenticator.STATE_SUCCESS) {
            processLoginState();
        }
    }

    void attachContext(Context context) {
        Preconditions.checkNotNull(context);
        this.context = context;
        this.authenticator.addListener(this);
        this.accountSync.addListener(this);
    }

    /**
     * Guest mode opens the sign-in UI at once with reuseSession true; otherwise the current login
     * type is handled here only if onResume already ran, and onResume covers the opposite order.
     */
    void startAuthentication(Activity activity) {
        this.attached = true;
        ProfileInfo prevProfile = this.accountProvider.getProfile();
        if (prevProfile != null) {
            this.previousUserId = prevProfile.getId();
        }
        this.resourceLoader.addListener(this);
        // Read again because the loader state may have changed since construction while no
        // listener was registered.
        this.authMode = this.resourceLoader.getState();
        if (this.guestMode) {
            this.view.setLoginFormVisible(true);
            this.view.setRetryVisible(false);
            this.view.setErrorVisible(false);
            this.authenticator.showSignIn(activity, true);
        } else if (this.resumed) {
            handleResult(this.authenticator.getLoginType());
        }
    }

    void onStop() {
        this.attached = false;
        this.resourceLoader.removeListener(this);
    }

    void detach() {
        this.authenticator.removeListener(this);
        this.accountSync.removeListener(this);
    }

    void onResume() {
        this.resumed = true;
        if (this.attached && !this.guestMode) {
            handleResult(this.authenticator.getLoginType());
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.authenticator.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The session is reused only when the login type is STATE_SUCCESS and the account state is 3;
     * for example, login type 2 with account state 1 gives reuseSession false.
     */
    void launchLogin(Activity activity) {
        boolean reuseSession;
        int loginType = this.authenticator.getLoginType();
        int accountState = this.authenticator.getAccountState();
        if (loginType == Authenticator.STATE_SUCCESS && accountState == 3) {
            reuseSession = true;
        } else {
            reuseSession = false;
        }
        this.launched = true;
        this.authenticator.showSignIn(activity, reuseSession);
    }

    /**
     * With account state 3 no new sign-in starts and the profile refresh path runs instead.
     */
    void onSignInRequested() {
        if (this.authenticator.getAccountState() == 3) {
            updateState();
        } else {
            this.launched = true;
            this.authenticator.signIn();
        }
    }

    /**
     * After an error, Continue retries the profile refresh; with loader state 3 it checks the
     * login state again; otherwise it starts the resource loader and shows the form while loading
     * runs.
     */
    void onContinueClicked() {
        if (this.hasError) {
            updateState();
        } else if (this.authMode == 3) {
            processLoginState();
        } else {
            this.resourceLoader.start();
            this.view.setSuccessVisible(false);
            this.view.setRetryVisible(false);
            this.view.setLoginFormVisible(true);
        }
    }

    /**
     * At most one refresh runs at a time: STATE_PENDING blocks a second refreshProfile call, and a
     * completed profile skips the refresh; from STATE_IDLE or STATE_ERROR the refresh starts again
     * and the error panel is hidden.
     */
    private void updateState() {
        if (this.authState == STATE_COMPLETE) {
            processLoginState();
        } else if (this.authState != STATE_PENDING) {
            this.authState = STATE_PENDING;
            this.accountSync.refreshProfile(false);
            this.view.setErrorVisible(false);
            this.view.setRetryVisible(false);
            this.view.setLoginFormVisible(true);
        }
    }

    /**
     * Checked in priority order: a complete profile with loader state 3 finishes, an error shows
     * the error panel, and loader state 1 shows the success panel; any other case, such as a
     * pending profile with loader state 2, leaves the view unchanged.
     */
    private void processLoginState() {
        if (this.authState == STATE_COMPLETE && this.authMode == 3) {
            completeLogin();
            this.view.setRetryVisible(false);
        } else if (this.authState == STATE_ERROR) {
            this.hasError = true;
            this.view.setErrorVisible(true);
            this.view.setRetryVisible(false);
            this.view.setLoginFormVisible(false);
        } else if (this.authMode == 1) {
            this.hasError = false;
            this.view.setSuccessVisible(true);
            this.view.setRetryVisible(false);
            this.view.setLoginFormVisible(false);
        }
    }

    /**
     * Reads the user id through the context stored by attachContext; guest mode then ends the
     * screen, while otherwise sign-in is enabled only if this presenter launched a sign-in.
     */
    private void completeLogin() {
        String token = UserIdReader.readUserId(this.context);
        // The identifier is sent only once per presenter.
        if (!this.tokenSent) {
            this.tokenSent = true;
            this.accountSync.updateFacebookId(token);
        }
        this.view.setLoginFormVisible(false);
        this.view.setErrorVisible(false);
        this.view.setRetryVisible(false);
        if (this.guestMode) {
            this.view.finishWithSuccess();
        } else {
            this.view.setSignInEnabled(this.launched);
        }
    }

    private void showAuthError() {
        this.view.setLoginFormVisible(false);
        this.hasError = true;
        this.view.setErrorVisible(true);
        this.view.setRetryVisible(false);
        this.view.showError(R.string.authentication_error);
    }

    /**
     * Maps Authenticator states to the view: pending shows the form, error shows retry, success
     * continues sign-in, and any other value does nothing; in guest mode a success whose account
     * state is not STATE_SUCCESS shows the guest warning instead.
     */
    private void handleResult(int state) {
        if (state == Authenticator.STATE_PENDING) {
            this.view.setLoginFormVisible(true);
            this.view.setErrorVisible(false);
            this.view.setRetryVisible(false);
        } else if (state == Authenticator.STATE_ERROR) {
            this.view.setLoginFormVisible(false);
            this.view.setErrorVisible(false);
            this.view.setRetryVisible(true);
        } else if (state != Authenticator.STATE_SUCCESS) {
        } else {
            if (!this.guestMode || this.authenticator.getAccountState() == Authenticator.STATE_SUCCESS) {
                signInWithSelectedProvider();
            } else {
                this.view.showGuestWarning();
            }
        }
    }

    /**
     * When the account state is STATE_SUCCESS, the remaining work waits for the authenticator's
     * completion callback; otherwise it is counted as a guest registration and the refresh starts
     * at once. In both cases the form is shown in the meantime.
     */
    private void signInWithSelectedProvider() {
        if (this.authenticator.getAccountState() == Authenticator.STATE_SUCCESS) {
            this.authenticator.addCompletionCallback(new Authenticator.CompletionCallback() {
                @Override
                public void onComplete() {
                    ProfileInfo profile = AuthenticationPresenter.this.accountProvider.getProfile();
                    // A guest who signs in with a different account gets the guest profile linked to it.
                    if (profile == null || !AuthenticationPresenter.this.guestMode || AuthenticationPresenter.this.previousUserId == null || AuthenticationPresenter.this.previousUserId.equals(profile.getId())) {
                        AuthenticationPresenter.this.analytics.registrationCompleted("facebook");
                        AuthenticationPresenter.this.updateState();
                        return;
                    }
                    AuthenticationPresenter.this.analytics.registrationCompleted("facebook-from-guest");
                    // Unlike the branch above, this one does not call updateState.
                    AuthenticationPresenter.this.accountSync.linkFacebookAccount(AuthenticationPresenter.this.previousUserId, profile.getId());
                }
            });
        } else {
            this.analytics.registrationCompleted("guest");
            updateState();
        }
        this.view.setErrorVisible(false);
        this.view.setLoginFormVisible(true);
        this.view.setRetryVisible(false);
    }
}
