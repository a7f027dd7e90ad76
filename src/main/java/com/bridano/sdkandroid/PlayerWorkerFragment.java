/*
 * Owns one MediaPlayer for the campaign video, prepared asynchronously from the path argument, and
 * keeps it across activity recreation because the fragment is retained. Once preparation ends, the
 * listener hears the ready state and playback starts; startPlayback posts progressRunnable to a
 * handler bound to the thread that created the fragment. progressRunning is true only while
 * playback runs, and completion, pausing and destruction clear it. If the source cannot be set,
 * mediaPlayer stays null and each playback method does nothing.
 */
package com.bridano.sdkandroid;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.bridano.sdkandroid.core.Campaign;

import java.io.IOException;

/**
 * Plays the campaign's video file for the player, and keeps playing across the player's
 * recreation: it reports readiness, progress every 150 ms, pauses and the end to its listener.
 */
public class PlayerWorkerFragment extends Fragment {

    MediaPlayer mediaPlayer;
    /**
     * May be null; every call to it is guarded, so events before a listener is set are dropped.
     */
    PlaybackListener playbackListener;
    boolean progressRunning;
    final Handler handler = new Handler();
    final Runnable progressRunnable = new ProgressUpdater(this);

    static PlayerWorkerFragment newInstance(String videoPath, Campaign campaign) {
        PlayerWorkerFragment fragment = new PlayerWorkerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("path", videoPath);
        arguments.putSerializable("campaign", campaign);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the MediaPlayer alive through configuration changes instead
        // of rebuilding it.
        setRetainInstance(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (playbackListener != null) {
                    playbackListener.onPlaybackStateChanged(true);
                }
                // Playback starts by itself once prepared, after the listener is told.
                startPlayback();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Completion is reported through onPlaybackPaused; there is no separate end
                // callback.
                progressRunning = false;
                if (playbackListener != null) {
                    playbackListener.onPlaybackPaused();
                }
            }
        });
        try {
            // The path must come from newInstance. On IOException the player is released and
            // nulled, leaving the fragment inert.
            mediaPlayer.setDataSource(getArguments().getString("path"));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    void startPlayback() {
        // The isPlaying check makes repeated calls harmless: a second call posts no second
        // progress task.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            progressRunning = true;
            handler.post(progressRunnable);
            if (playbackListener != null) {
                // 1 signals playing; togglePlayback sends 0 when it pauses, while stopPlayback
                // alone sends nothing.
                playbackListener.onBufferingUpdate(1);
            }
        }
    }

    void stopPlayback() {
        // The flag drops even when the player is absent or already paused.
        progressRunning = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            stopPlayback();
            if (playbackListener != null) {
                playbackListener.onBufferingUpdate(0);
            }
        } else {
            startPlayback();
        }
    }

    @Override
    public void onDestroy() {
        // A retained fragment's onDestroy runs only when it is finally removed, not on rotation,
        // so the player lives until then; nulling it keeps later calls from touching a released
        // player.
        progressRunning = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
