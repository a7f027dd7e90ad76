package com.belberio.apps.quiztube.profile2;

/**
 * This class is used to fetch and connect the profile
 */

public interface ProfileManager {

    /**
     * Sends the profile with the facebook id to the server.
     *
     * @param authToken the authentication token
     */
    void updateFacebookId(String authToken);

    /**
     * Links the facebook account to the profile.
     *
     * @param oldUserId the previous user id.
     * @param newUserId the new user id.
     */
    void linkFacebookAccount(String oldUserId, String newUserId);

    /**
     * This will connect to the server asynchronously to load data from the profile
     * given the user is already authorized.
     *
     * @param force true to consume a life if the refresh fails.
     */
    void refreshProfile(boolean force);

    /**
     * pause internal feature.
     */
    void pause();

    /**
     * True if this object is paused.
     * <p>
     * See {@link #pause()} to know more.
     *
     * @return true if this object is paused, false otherwise.
     */
    boolean isPaused();

    /**
     * Set a {@link ProfileListener} callback before fetching the profile {@link #refreshProfile(boolean)}.
     *
     * @param listener the listener.
     * @return true if listener added (if not already added).
     */
    boolean addListener(ProfileListener listener);

    /**
     * Remove a {@link ProfileListener} previously added.
     *
     * @param listener the listener.
     * @return true if the listener has been removed.
     */
    boolean removeListener(ProfileListener listener);

    /**
     * Callback when a profile cycle has finished.
     */
    interface ProfileListener {

        /**
         * Called when the profile update has been a success.
         */
        void onProfileUpdated();

        /**
         * Called when the profile update has failed.
         */
        void onProfileFailed();
    }
}
