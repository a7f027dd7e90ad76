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
        // Hidden controls are shown again for the new position.
        if ( fragment.controlsHidden )
            fragment.toggleFooter(position);
    }
}
