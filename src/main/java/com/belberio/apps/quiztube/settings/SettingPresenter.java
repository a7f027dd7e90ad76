/*
 * Drives the settings screen. It reads sound settings, the current profile and the login type from
 * the injected services and pushes them into the SettingView. It turns view clicks into changes on
 * those services plus analytics events. onPause does the refresh and registers the presenter as
 * profile and authentication listener, and onResume unregisters it; the activity calls them from
 * onStart and onStop. Listener callbacks update the name or, on sign-out, leave the screen, while
 * currentUser and firstRun carry state between calls.
 */
package com.belberio.apps.quiztube.settings;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

class SettingPresenter implements Authenticator.AuthListener, ProfileSession.ProfileListener {
    private final SettingView view;

    private final SoundPlayer soundPlayer;
    private final Authenticator authenticationManager;
    private final ProfileSession userSessionManager;
    private final AnalyticsEvents analytics;
    private final FeatureDiscovery featureDiscovery;
    private final LocalNotifScheduler localPush;

    /**
     * Last non-null profile seen; null until one is found, and while it is null
     * showSignOutConfirmation does nothing.
     */
    private ProfileInfo currentUser;

    /**
     * Cleared after the first onPause, so the entrance animation runs once per presenter and not
     * on each return to the screen.
     */
    private boolean firstRun = true;

    SettingPresenter(
            SettingView view,
            SoundPlayer soundPlayer,
            ProfileSession userSessionManager,
            Authenticator authenticationManager,
            AnalyticsEvents analytics,
            FeatureDiscovery featureDiscovery,
            LocalNotifScheduler localPush) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(soundPlayer);
        Preconditions.checkNotNull(userSessionManager);
        Preconditions.checkNotNull(authenticationManager);
        Preconditions.checkNotNull(userSessionManager);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(featureDiscovery);
        Preconditions.checkNotNull(localPush);

        this.view = view;
        this.soundPlayer = soundPlayer;
        this.authenticationManager = authenticationManager;
        this.userSessionManager = userSessionManager;
        this.analytics = analytics;
        this.featureDiscovery = featureDiscovery;
        this.localPush = localPush;
    }

    @Override
    public void onStateChanged(Authenticator manager, int state) {
        // -1 means the user has been signed out.
        if (state == -1) {
            // Any state other than -1 is ignored by this presenter.
            view.hideConnectedInfo();
            localPush.cancelAllNotifs();
            view.navigateToAuthentication();
        }
    }

    @Override
    public void onFailure() {
        view.showAuthenticationError();
    }

    @Override
    public void onProfileChanged(ProfileInfo userProfile) {
        // A null profile is ignored, so the shown name and currentUser keep their previous values.
        if (userProfile != null) {
            currentUser = userProfile;
            view.setUserName(currentUser.getName());
        }
    }

    void onResume() {
        // Undoes the registration done at the end of onPause; the activity calls this from onStop.
        userSessionManager.removeListener(this);
        authenticationManager.removeListener(this);
    }

    void onPause() {
        soundPlayer.startMusic();

        view.setSoundEffectChecked(soundPlayer.isEffectsMuted());
        view.setAmbientMusicChecked(soundPlayer.isMusicMuted());

        // Read on every call, so a profile loaded while the screen was hidden is shown on return.
        currentUser = userSessionManager.getProfile();
        if (currentUser != null) {
            view.setUserName(currentUser.getName());
        }

        // Login type 2 is a Facebook session, which gets a sign out button.
        final boolean facebookSession = authenticationManager.getLoginType() == 2;
        if (facebookSession) {
            view.addSignOutButton();
        }

        // Runs after addSignOutButton so the button can join the animation; facebookSession
        // doubles as the reverse flag that swaps the delays of the container and the button.
        if (firstRun) {
            view.animateEntrance(facebookSession);
            firstRun = false;
        }

        // Registered last, after the view holds the current values; onResume removes both
        // listeners.
        userSessionManager.addListener(this);
        authenticationManager.addListener(this);
    }

    void signOut() {
        // This method does not touch the view; leaving the screen happens in onStateChanged when
        // state -1 is reported.
        featureDiscovery.resetAll();
        authenticationManager.clearSession();
    }

    void showSignOutConfirmation() {
        if (currentUser == null) {
            return;
        }
        view.showSignOutDialog(currentUser.getName());
    }

    void onRateAppClicked() {
        view.showRateApp();
    }

    void onShareClicked() {
        view.shareApp();
    }

    void onDiscoverAppsClicked() {
        view.openDeveloperPage();
    }

    void onSoundEffectClicked() {
        // New state is the inverse of the stored one. If effects were muted, soundMuted becomes
        // false, the switch turns on and effect 3 plays.
        final boolean soundMuted = !soundPlayer.isEffectsMuted();

        soundPlayer.setEffectsMuted(soundMuted);
        view.setSoundEffectChecked(soundMuted);

        if (!soundMuted) {
            soundPlayer.playEffect(3);
            analytics.turnOnSound();
        } else {
            analytics.turnOffSound();
        }
    }

    void onAmbientMusicClicked() {
        // Example: music playing, so isMusicMuted is false and ambientMuted is true. Music is then
        // muted, the switch turns off and turnOffAmbientMusic is logged.
        final boolean ambientMuted = !soundPlayer.isMusicMuted();

        soundPlayer.setMusicMuted(ambientMuted);
        view.setAmbientMusicChecked(ambientMuted);

        if (ambientMuted) {
            analytics.turnOffAmbientMusic();
        } else {
            analytics.turnOnAmbientMusic();
        }
    }

    void onCloseClicked() {
        view.closeScreen();
    }
}
