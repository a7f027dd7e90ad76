/*
 * Tracks the signed-in Firebase user and exposes it as two profile objects, notifying registered
 * listeners when the user changes. The constructor hooks a Firebase auth listener and also reads
 * the current user once. Each user change replaces both objects, but updateProfile edits only the
 * live one, so the cached one keeps the name and picture from sign-in. The sync state is a plain
 * int that other code sets and reads.
 */
package com.belberio.apps.quiztube.profile2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ProfileSession} implementation.
 */
class SessionManagerImpl implements ProfileSession {

    /* Firebase profile session */
    private FirebaseProfile currentSession;

    /**
     * Built from the same user as currentSession, but never changed by updateProfile.
     */
    private FirebaseProfile pendingSession;

    /**
     * Stays 0 until setSyncState is called.
     */
    private int state = 0;

    /* listener. */
    private final List<ProfileListener> listeners = new ArrayList<>();

    SessionManagerImpl() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                onAuthChanged(firebaseAuth.getCurrentUser());
            }
        });
        // Read directly so both fields are filled during construction. The listener list is still
        // empty at this point, so this first call notifies nobody.
        onAuthChanged(firebaseAuth.getCurrentUser());
    }

    @Override
    public ProfileInfo getProfile() {
        return currentSession;
    }

    @Override
    public ProfileInfo getCachedProfile() {
        return pendingSession;
    }

    @Override
    public boolean addListener(ProfileListener profileListener) {
        synchronized (listeners) {
            // Null and duplicates are refused with false. The lock is the same one notifyListeners
            // takes.
            return profileListener != null
                    && !listeners.contains(profileListener)
                    && listeners.add(profileListener);
        }
    }

    @Override
    public boolean removeListener(ProfileListener profileListener) {
        synchronized (listeners) {
            return listeners.remove(profileListener);
        }
    }

    @Override
    public void updateProfile(String displayName, String pictureUrl) {
        if (currentSession != null) {
            // An empty picture URL is stored as null. With no signed-in user the whole call is
            // ignored.
            if (pictureUrl != null && pictureUrl.isEmpty()) {
                pictureUrl = null;
            }

            currentSession.setNameAndPicture(displayName, pictureUrl);
        }
    }

    @Override
    public void setSyncState(int state) {
        this.state = state;
    }

    @Override
    public int getSyncState() {
        return state;
    }

    private void notifyListeners(ProfileInfo profileInfo) {
        synchronized (listeners) {
            // Listeners run over a copy, so one that adds or removes listeners during its callback
            // does not disturb the loop. They still run while the lock is held.
            final List<ProfileListener> snapshot = new ArrayList<>(listeners);
            final int count = snapshot.size();
            for (int i = 0; i < count; i++) {
                ProfileListener listenerDelegate = snapshot.get(i);
                listenerDelegate.onProfileChanged(profileInfo);
            }
        }
    }

    // FIREBASE CALLBACKS --------------------------------------------------------------------------

    /**
     * Called when session user is changed.
     * <p>
     * This is called by firebase.
     *
     * @param firebaseUser new firebase user.
     */
    private void onAuthChanged(FirebaseUser firebaseUser) {

        if (firebaseUser == null) {
            currentSession = null;
            pendingSession = null;
        } else {
            // The same uid as the current session returns early without notifying, so repeat
            // reports for one user start no refresh. A null user always clears both fields and
            // notifies, even when already signed out.
            if (currentSession != null && firebaseUser.getUid().equals(currentSession.getId())) {
                // same user, don't update it
                return;
            }

            currentSession = new FirebaseProfile(firebaseUser);
            pendingSession = new FirebaseProfile(firebaseUser);
        }

        // Listeners get the live profile, or null after sign-out.
        notifyListeners(currentSession);
    }
}
