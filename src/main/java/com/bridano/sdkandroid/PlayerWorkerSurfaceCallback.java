/*
 * Connects a worker fragment's media player to the surface the system creates. When a player
 * exists, the holder is attached and playback starts, and without one the listener, if any, is
 * told of a playback error. When the surface goes away the player's display is cleared; format and
 * size changes do nothing.
 */
package com.bridano.sdkandroid;

import android.view.SurfaceHolder;

class PlayerWorkerSurfaceCallback implements SurfaceHolder.Callback {

    final PlayerWorkerFragment fragment;

    PlayerWorkerSurfaceCallback(PlayerWorkerFragment theFragment) {
        this.fragment=theFragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        /* Event raised by OS when the surface is present */
        if (this.fragment.mediaPlayer != null) {
            this.fragment.mediaPlayer.setDisplay(surfaceHolder);
            this.fragment.startPlayback();
        }
        else if (this.fragment.playbackListener != null) {
            // When both the player and the listener are null, the event is ignored.
            this.fragment.playbackListener.onPlaybackError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        /* Event raised by OS when the surface is erased */
        if (this.fragment.mediaPlayer != null)
            this.fragment.mediaPlayer.setDisplay(null);
    }
}
