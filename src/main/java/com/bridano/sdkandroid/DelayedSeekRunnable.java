package com.bridano.sdkandroid;

class DelayedSeekRunnable implements Runnable {
    final PlayerFragment fragment;
    final int position;
    DelayedSeekRunnable(PlayerFragment f, int p) {
        fragment=f;
        position=p;
    }

    @Override
    public void run() {
        fragment.onVideoFinished(position);
        // Controls are refreshed for the new position only if they are visible.
        if ( fragment.controlsVisible )
            fragment.toggleFooter(position);
    }
}
