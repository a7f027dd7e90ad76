package com.belberio.apps.quiztube.audio;

/**
 * Sound slot.
 */
public abstract class SoundSlot
{
    /**
     * Resource id of the raw sound file this slot plays.
     */
    protected int mResId;

    public SoundSlot(int resId)
    {
        mResId = resId;
    }

    /**
     * Loaded sound of a {@link SoundSlot}.
     */
    public static class LoadedSound extends SoundSlot
    {
        /**
         * -1 means no sample id has been assigned yet.
         */
        private int mStreamId = -1;
        /**
         * Stays false until the load-complete callback reports success. Playback is skipped while
         * it is false.
         */
        private boolean mLoaded = false;

        private int mKey;

        /**
         * Create a {@link com.belberio.apps.quiztube.audio.SoundSlot.LoadedSound} instance.
         *
         * @param key register a key to access the loaded sound easily after load complete.
         * @param resId the matching resource id
         */
        public LoadedSound(int resId, int key)
        {
            super(resId);
            mKey = key;
        }

        /**
         * @param streamId the sample id returned by {@link android.media.SoundPool#load}
         */
        public void setStreamId(int streamId)
        {
            mStreamId = streamId;
        }

        /**
         * @return the sample id returned by {@link android.media.SoundPool#load}
         */
        public int getStreamId()
        {
            return mStreamId;
        }

        /**
         * @return true if the sound is ready to be played
         */
        public boolean isLoaded()
        {
            return mLoaded;
        }

        /**
         * @param loaded ready to be played
         */
        public void setLoaded(boolean loaded)
        {
            mLoaded = loaded;
        }
    }
}
