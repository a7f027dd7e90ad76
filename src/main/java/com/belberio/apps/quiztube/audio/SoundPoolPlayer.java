/*
 * Plays short sound effects through a SoundPool and looping ambient music through a MediaPlayer,
 * and keeps both mute flags in SharedPreferences. The constructor reads the flags, registers
 * itself as the load listener and starts loading every effect. Each effect is stored in the
 * effects map under its effect id, together with the sample id that SoundPool returned. Loads
 * finish asynchronously: onLoadComplete finds the entry with the matching sample id and marks it
 * loaded, and playEffect plays only entries marked that way. Music start requests go through
 * ambientReady and ambientPending, so a start asked for before the player is prepared runs from
 * onPrepared.
 */
package com.belberio.apps.quiztube.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.audio.SoundSlot.LoadedSound;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Sound player implementation using {@link android.media.SoundPool}.
 */
class SoundPoolPlayer implements
        SoundPool.OnLoadCompleteListener,
        SoundPlayer
{
    // preference key storing whether the effects are muted
    private static final String KEY_1 = "SharedPreferencesSoundEffect.Key.KEY_1";
    // preference key storing whether the music is muted
    private static final String KEY_2 = "SharedPreferencesSoundEffect.Key.KEY_2";

    /**
     * Effect ids are the keys of the effects map, and playEffect throws for any id not
     * loaded below. There is no id 5.
     */
    static final int EFFECT_ID_CARD_FLIP = 1;
    static final int EFFECT_ID_FAILURE = 2;
    static final int EFFECT_ID_SUCCESS = 3;
    static final int EFFECT_ID_BONUS = 4;
    static final int EFFECT_ID_CARDS_IN = 6;
    static final int EFFECT_ID_CARDS_OUT = 7;
    static final int EFFECT_ID_SCORE_ROW = 8;
    static final int EFFECT_ID_SCORE_TO_STARS = 9;
    static final int EFFECT_ID_STAR_TO_DRAW = 10;
    static final int EFFECT_ID_DRAW_BAR_INCREASE = 11;
    static final int EFFECT_ID_XP_DRAW_BAR = 12;
    static final int EFFECT_ID_DRAW_ANIMATION_START = 13;
    static final int EFFECT_ID_CATEGORY_APPEARS_REWARD = 14;
    static final int EFFECT_ID_CARDS_OUT2 = 15;
    static final int EFFECT_ID_CAT1_SOUND = 16;
    static final int EFFECT_ID_GIFT = 17;

    /**
     * Shared by every effect; its sample ids are what LoadedSound.getStreamId returns and what
     * onLoadComplete receives.
     */
    private final SoundPool soundPool;
    private final SparseArray<LoadedSound> effects;

    private boolean effectsMuted;
    private boolean musicMuted;

    private final SharedPreferences preferences;

    private final Context context;

    // HomeActivity Ambient
    private MediaPlayer ambientPlayer;
    // start requested by startMusic(), played when ready
    private boolean ambientPending = false;
    // ready means prepared, ready to be start()
    private boolean ambientReady = false;

    @SuppressLint("UseSparseArrays")
    SoundPoolPlayer(Context context)
    {
        Preconditions.checkNotNull(context);

        this.context = context;
        preferences = context.getSharedPreferences("SharedPreferencesSoundEffect", Context.MODE_PRIVATE);

        // Both flags default to false, so a first run has effects and music on; the setters below
        // write them back under the same keys.
        effectsMuted = preferences.getBoolean(KEY_1, false);
        musicMuted = preferences.getBoolean(KEY_2, false);

        // init SoundPool
        soundPool = createSoundPool();
        // Registered before the first load below so that the completion of each load is delivered
        // to onLoadComplete.
        soundPool.setOnLoadCompleteListener(this);
        effects = new SparseArray<>();

        // load all effects
        loadEffect(R.raw.card_flip, EFFECT_ID_CARD_FLIP);
        loadEffect(R.raw.failure, EFFECT_ID_FAILURE);
        loadEffect(R.raw.success, EFFECT_ID_SUCCESS);
        loadEffect(R.raw.bonus, EFFECT_ID_BONUS);
        loadEffect(R.raw.cards_in, EFFECT_ID_CARDS_IN);
        loadEffect(R.raw.cards_out, EFFECT_ID_CARDS_OUT);
        loadEffect(R.raw.cards_out2, EFFECT_ID_CARDS_OUT2);
        loadEffect(R.raw.cat1, EFFECT_ID_CAT1_SOUND);
        loadEffect(R.raw.score_row, EFFECT_ID_SCORE_ROW);
        loadEffect(R.raw.score_to_stars, EFFECT_ID_SCORE_TO_STARS);
        loadEffect(R.raw.star_to_draw, EFFECT_ID_STAR_TO_DRAW);
        loadEffect(R.raw.draw_bar_increase, EFFECT_ID_DRAW_BAR_INCREASE);
        loadEffect(R.raw.xp_draw_bar, EFFECT_ID_XP_DRAW_BAR);
        loadEffect(R.raw.draw_animation_start, EFFECT_ID_DRAW_ANIMATION_START);
        loadEffect(R.raw.category_appears_reward, EFFECT_ID_CATEGORY_APPEARS_REWARD);
        loadEffect(R.raw.gift, EFFECT_ID_GIFT);

        ambientPlayer = MediaPlayer.create(this.context, R.raw.ambiance_home);
        // MediaPlayer.create returns an already prepared player.
        ambientReady = true;
        // Volume 0.4 on both channels, below the 0.5 that playEffect uses for effects.
        ambientPlayer.setVolume(0.4f, 0.4f);
        ambientPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaplayer)
            {
                ambientReady = true;
                // Starts here only if a start was requested while the player was not ready and has
                // not been cancelled since by pauseMusic or by muting.
                if (ambientPending)
                {
                    ambientPlayer.start();
                }
            }
        });
        ambientPlayer.setLooping(true);
    }

    private void loadEffect(int resId, int key)
    {
        LoadedSound loadedSound = new LoadedSound(resId, key);
        // Priority 1. SoundPool.load returns a sample id at once and finishes decoding later, so
        // the entry stays unloaded until onLoadComplete marks it.
        loadedSound.setStreamId(soundPool.load(context, resId, 1));
        effects.put(key, loadedSound);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool,
                               int soundId,
                               int status)
    {
        // Linear scan comparing sample ids, because the map is keyed by effect id rather than
        // sample id; status 0 marks the sound loaded, and any other status leaves it unplayable.
        for (int i = 0, length = effects.size(); i < length; i++)
        {
            int key = effects.keyAt(i);
            LoadedSound loadedSound = effects.get(key);
            if (loadedSound != null && loadedSound.getStreamId() == soundId)
            {
                loadedSound.setLoaded(status == 0);
                return;
            }
        }
        // Reached only when no stored entry has this sample id.
        throw new IllegalStateException("load completed, but sample id not supported. Found: " + soundId);
    }

    @Override
    public void playEffect(int effectId)
    {
        // While muted the call returns at once, so even an unknown effect id does not throw.
        if (!effectsMuted)
        {
            final LoadedSound loadedSound = effects.get(effectId);
            if (loadedSound != null)
            {
                if (loadedSound.isLoaded())
                {
                    float volume = 0.5f;

                    // Arguments after the sample id: left and right volume 0.5, priority 0, loop 0
                    // so it plays once, and rate 1 for normal speed.
                    soundPool.play(
                            loadedSound.getStreamId(),
                            volume,
                            volume,
                            0,
                            0,
                            1f);
                }
                else
                {
                    // A request made before loading finishes is dropped, not queued; the effect
                    // plays only on a later call.
                    Log.i("SoundP2lS3dE4tM5r", "playEffect: not loaded yet.");
                }
            }
            else
            {
                throw new IllegalStateException("Play, but effect id not supported. Found: " + effectId);
            }
        }
    }

    @Override
    public void startMusic()
    {
        // Does nothing when muted or already playing; a player that is not yet ready gets
        // ambientPending set, so onPrepared starts it.
        if (!musicMuted && !ambientPlayer.isPlaying())
        {
            if (ambientReady)
            {
                ambientPlayer.start();
            }
            else
            {
                ambientPending = true;
            }
        }
    }

    @Override
    public void pauseMusic()
    {
        if (ambientPlayer.isPlaying())
            ambientPlayer.pause();
        // Cleared even when nothing was playing, so a later onPrepared does not start music that
        // the caller paused.
        ambientPending = false;
    }

    @Override
    public void setEffectsMuted(boolean effectsMuted)
    {
        this.effectsMuted = effectsMuted;
        // apply() writes the preference in the background, and isEffectsMuted reads the field
        // rather than the stored value.
        preferences.edit().putBoolean(KEY_1, this.effectsMuted).apply();
    }

    @Override
    public boolean isEffectsMuted()
    {
        return effectsMuted;
    }

    @Override
    public void setMusicMuted(boolean musicMuted)
    {
        this.musicMuted = musicMuted;
        preferences.edit().putBoolean(KEY_2, this.musicMuted).apply();
        // Muting cancels any pending start and pauses. Unmuting marks a start as pending and
        // starts at once if the player is ready, so music resumes without a startMusic call.
        if (this.musicMuted)
        {
            ambientPending = false;
            if (ambientPlayer.isPlaying())
            {
                ambientPlayer.pause();
            }
        }
        else
        {
            ambientPending = true;
            if (ambientReady)
            {
                ambientPlayer.start();
            }
        }
    }

    @Override
    public boolean isMusicMuted()
    {
        return musicMuted;
    }

    private SoundPool createSoundPool()
    {
        // Uses the builder API from API 21 onward and the deprecated constructor below that; both
        // paths play effects on the music stream.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return createAttributedSoundPool();
        }
        else
        {
            return createLegacySoundPool();
        }
    }

    @SuppressWarnings("deprecation")
    private SoundPool createLegacySoundPool()
    {
        // At most 2 simultaneous streams on this path, against 3 on the attributed path.
        return new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    }

    @SuppressWarnings("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private SoundPool createAttributedSoundPool()
    {
        final AudioAttributes attrs = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build();

        final SoundPool.Builder builder = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(attrs);

        return builder.build();
    }
}
