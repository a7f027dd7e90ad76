package com.belberio.apps.quiztube.lifes;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.profile2.LifeStatus;

/**
 * Holds the user's life count and maximum, and notifies listeners when they change.
 */
public interface LifeManager {
    /**
     * @return the total number of remaining lifes the user has.
     */
    int getLifes();

    void addGift(Gift gift);

    void applyLifeUpdate(LifeStatus lifeStatus);

    /**
     * Returns whether the listener was actually registered.
     */
    boolean addListener(@Nullable LifeListener lifeListener);

    int getMaxLifes();

    boolean removeListener(@Nullable LifeListener lifeListener);

    /**
     * @return millis until the next life, measured from the current time.
     */
    long getTimeUntilNextLife();

    /**
     * Adds one life and updates the time of the next life.
     */
    void consumeLife();

    /**
     * Delivered on the UI thread after each change.
     */
    interface LifeListener {
        @UiThread
        void onLifesChanged(int lifes, int maxLifes);
    }
}
