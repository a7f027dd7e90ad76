package com.belberio.apps.quiztube.level;

import com.belberio.apps.quiztube.profile2.LevelProgress;

/**
 * Tracks level and xp progression for the local profile.
 */
public interface LevelTracker {

    /**
     * Get the local user's current level.
     */
    int getLevel();

    /**
     * Get local user's current xp progress to the next level, in percent of level progress, between 0 and 1.
     */
    float getProgress();

    /**
     * Get the total xp required for the next level.
     */
    int getXpRequired();

    /**
     * Get local user's current total xp gains.
     */
    int getXp();

    /**
     * Update profile level and XP
     *
     * @param levelProgress the new {@link LevelProgress}.
     */
    void update(LevelProgress levelProgress);

    /**
     * Add an observer for level changes
     *
     * @param listener a level listener
     * @return true if successfully added.
     */
    boolean addListener(LevelListener listener);

    /**
     * Remove a observer for level changes
     *
     * @param listener a level listener
     * @return true if successfully removed.
     */
    boolean removeListener(LevelListener listener);


    /**
     * Listen to level changes
     */
    interface LevelListener {
        /**
         * Called on level change.
         * @param newLevel the new user level.
         * @param xpProgress the new user xp progress for current level, from 0 to 1.
         */
        void onLevelChanged(int newLevel, float xpProgress);
    }

}
