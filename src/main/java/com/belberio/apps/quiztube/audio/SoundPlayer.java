package com.belberio.apps.quiztube.audio;

/**
 * SoundPlayer can manage sound and sound effect.
 */
public interface SoundPlayer
{
    /**
     * @return true if the effects are muted
     */
    boolean isEffectsMuted();

    /**
     * Mute/unmute the sound effect.
     *
     * @param mute mute if true, or unmute it.
     */
    void setEffectsMuted(boolean mute);

    /**
     * @return true if the music is muted
     */
    boolean isMusicMuted();

    /**
     * Mute/unmute the music.
     *
     * @param mute if true pause the music, or play it.
     */
    void setMusicMuted(boolean mute);

    /**
     * Play the sound effect registered under the given id.
     */
    void playEffect(int effectId);

    /**
     * Start playing ambient music.
     */
    void startMusic();

    /**
     * Pause the ambient music.
     */
    void pauseMusic();
}
