/*
 * Holds the profile screen's logic. It reads the cached profile from ProfileSession, pushes name,
 * thumbnail, level and XP into the view, and shows or hides the sign-in button from the
 * Authenticator's account state. Construction itself calls start() and then animateIn(). Between
 * start and stop an auth listener keeps the sign-in button current.
 */
package com.belberio.apps.quiztube.profile;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

class ProfilePresenter {
    private ProfileView view;
    private ProfileSession session;
    private LevelTracker level;
    private SoundPlayer xp;
    private Authenticator auth;
    /**
     * Re-read from the session on every start().
     */
    private ProfileInfo user;
    /**
     * Created once, so the removeListener in stop() receives the same object that start() added.
     */
    private Authenticator.AuthListener authListener;

    ProfilePresenter(ProfileView view,
                     ProfileSession session,
                     LevelTracker level,
                     SoundPlayer xp,
                     Authenticator auth) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(level);
        Preconditions.checkNotNull(xp);
        Preconditions.checkNotNull(auth);

        this.view = view;
        this.session = session;
        this.level = level;
        this.xp = xp;
        this.auth = auth;
        authListener = createAuthListener();

        // start() runs before animateIn() so the sign-in button, if needed, already exists when
        // animateIn checks for it.
        start();
        view.animateIn();
    }

    private Authenticator.AuthListener createAuthListener() {
        return new Authenticator.AuthListener() {
            @Override public void onStateChanged(Authenticator authenticator, int accountState) {
                updateSignInState();
            }

            @Override public void onFailure() {
                updateSignInState();
            }
        };
    }

    void start() {
         this.user = session.getCachedProfile();
         // Without a cached profile the view is sent to authentication with toggle false. The
         // listener is not added and music is not started.
         if (user == null){
             view.navigateToAuthentication(false);
         } else {
             updateSignInState();

             // Added after the first sign-in update; from then on, every state change or failure
             // re-runs updateSignInState.
             auth.addListener(authListener);
             updateProfile();

             xp.startMusic();
         }
    }

    void stop() {
        auth.removeListener(authListener);
    }

    void onBackClicked() {
        view.close();
    }

    void onSignInClicked() {
        view.navigateToAuthentication(true);
    }

    void onSettingsClicked() {
        view.openSettings();
    }

    private void updateProfile() {
        String name = user.getName();
        // An empty name is turned into null so the view shows its guest label.
        if (name != null && name.length() == 0) {
            name = null;
        }
        view.setUserName(name);
        view.setThumbnail(user.getPictureUrl());
        view.setLevelProgress(level.getLevel(), level.getProgress());
        view.setXp(level.getXp(), level.getXpRequired());
    }

    private void updateSignInState() {
        if (isLoggedIn()) {
            view.hideSignInButton();
        } else {
            view.showSignInButton();
        }
    }

    private boolean isLoggedIn() {
        // Only an account state of 2 counts as signed in; any other value shows the sign-in
        // button.
        return auth.getAccountState() == 2;
    }
}
