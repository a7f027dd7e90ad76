/*
 * Polling loop: while progressRunning is true, it sends the player's current position to the
 * listener and posts the fragment's progressRunnable again after 150 ms; clearing the flag ends
 * the loop at its next run.
 */
package com.bridano.sdkandroid;

class ProgressUpdater implements Runnable {
    final PlayerWorkerFragment fragment;

    ProgressUpdater(PlayerWorkerFragment theFragment) {
        this.fragment=theFragment;
    }

    @Override
    public void run() {
        if (this.fragment.progressRunning) {
            if (this.fragment.playbackListener != null && this.fragment.mediaPlayer != null)
                this.fragment.playbackListener.onProgress( this.fragment.mediaPlayer.getCurrentPosition() );
            this.fragment.handler.postDelayed(this.fragment.progressRunnable, 150L); // Poll again in 150 ms
        }
    }
}
