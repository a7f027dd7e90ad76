package com.belberio.apps.quiztube.star;

/**
 * The value store contains values stored by key.
 * <p>You can add {@link ValueListener} to each modification done by the value store.</p>
 */
public interface ValueStore {

    /**
     * Retrieve the float value associated to the {@code key}.
     *
     * @param key the key
     * @return the current float value for the key, 0 if none
     */
    float getFloat(String key);

    /**
     * Retrieve the int value associated to the {@code key}
     *
     * @param key the key
     * @return the current int value for the key, 0 if none
     */
    int getInt(String key);

    /**
     * Set the values associated to the {@code key}
     *
     * @param key        the key
     * @param progress   the float value
     * @param level      the int value
     * @param experience the long value
     */
    void setValues(String key, float progress, int level, long experience);

    /**
     * Add a listener on each modifications made on this {@link ValueStore} (values from {@link #setValues(String, float, int, long)}).
     *
     * @param valueListener the listener to be called each update.
     * @return true if the listener has been added, false otherwise
     */
    boolean addListener(ValueListener valueListener);

    /**
     * Remove the listener.
     *
     * @param valueListener the listener to be removed
     * @return true if this List contained the specified element false otherwise
     */
    boolean removeListener(ValueListener valueListener);

    /**
     * ValueStoreImpl calls these only when the stored value for the key changes.
     */
    interface ValueListener {

        /**
         * Receives the new progress passed to setValues.
         */
        void onFloatChanged(String key, float newValue);

        /**
         * Receives the new level passed to setValues. Experience has no callback.
         */
        void onIntChanged(String key, int newValue);
    }

}
