/*
 * Pushes one fixed playback position in milliseconds to a player fragment's bottom progress bar,
 * countdown bar and countdown text, then passes it to trackGuaranteedProgress.
 */
package com.bridano.sdkandroid;

/**
 * Set the progress of time bars.
 */
 class ProgressUpdateRunnable implements Runnable {
    final PlayerFragment fragment;
    final int position;

    ProgressUpdateRunnable(PlayerFragment f, int p) {
        this.fragment=f;
        this.position=p;
    }

    @Override
    public void run() {
		/* Controls / Progress bars first */
        this.fragment.bottomProgressBar.setProgress(position);
        this.fragment.timerProgress.setProgress((this.fragment.campaign.getMinDuration() * 1000) - position);
        // Example: a minimum duration of 15 s and a position of 4500 ms give a countdown bar of
        // 10500, and 4500/1000 is integer division giving 4, so the text shows 11.
        this.fragment.timerText.setText( String.valueOf( (int) (this.fragment.campaign.getMinDuration() - Math.floor(position/1000)) ) );
        this.fragment.trackGuaranteedProgress(position);
    }
}
