/*
 * Surface callback that ties a worker fragment's media player to its drawing surface. Once the
 * surface exists, the player gets the holder and playback starts; when there is no player, the
 * playback listener gets an error instead. On destruction the display is detached from the player,
 * and size changes are ignored.
 */
package com.bridano.sdkandroid;

import android.view.SurfaceHolder;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    final PlayerWorkerFragment fragment;

    PlayerSurfaceCallback(PlayerWorkerFragment theFragment) {
        this.fragment=theFragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        /* Event raised by OS when the surface is present */
        if (this.fragment.mediaPlayer != null) {
            this.fragment.mediaPlayer.setDisplay(surfaceHolder);
            // setDisplay comes before startPlayback, so the video has a surface to render into
            // from the first frame.
            this.fragment.startPlayback();
        }
        else if (this.fragment.playbackListener != null) {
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
