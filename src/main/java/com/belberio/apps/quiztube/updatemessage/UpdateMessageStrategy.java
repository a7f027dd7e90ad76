package com.belberio.apps.quiztube.updatemessage;

/**
 * Decides whether the update message is due and records that it was shown.
 */
public interface UpdateMessageStrategy {

    /**
     * Check if the update message should be shown.
     * @return true if the message should be shown else false
     */
    boolean shouldShow();

    /**
     * Mark the message as shown.
     * @return true if successful else false
     */
    boolean markShown();
}
