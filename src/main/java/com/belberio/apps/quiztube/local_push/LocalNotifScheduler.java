package com.belberio.apps.quiztube.local_push;

/**
 * GOAL.
 *     - Send Local push notifications to user when given conditions are met.
 *
 * USAGE.
 *     - notifyXYZ when the user carries out specific actions like signing out.
 *
 * MORE.
 *     Uses the {@link GcmNetworkManager} on api < 21 and {@link JobScheduler} after.
 */

public interface LocalNotifScheduler {
    /**
     * Method to call when a all lives are restored.
     */
    void scheduleFullLifeNotif(long timeBeforeFullLifeMillis);

    /**
     * Method to call when a daily resume push must be sent if it must / can be send.
     */
    void scheduleDailyRewardNotif();

    /**
     * Method to call when the user is just installed the app with not plays.
     * Will send notification to the user if needed.
     */
    void scheduleDailyInstallNotif();

    /**
     * Method to call when a daily_D3 resume push must be sent if it must / can be send.
     */
    void scheduleDailyD3Notif();

    /**
     * Method to call when a daily_D7 resume push must be sent if it must / can be send.
     */
    void scheduleDailyD7Notif();

    /**
     * Should be called when the notification has been displayed to the user.
     */
    void onNotifDisplayed(String notifInfo);

    /**
     * Should be called when the notification has been clicked by the user.
     */
    void onNotifClicked(String notifInfo);

    /**
     * Should be called when the notification has been dismissed by the user.
     */
    void onNotifDismissed(String notifInfo);

    /**
     * Method to call when the user signs-OUT to reset the delays.
     */
    void cancelAllNotifs();
}
