package com.belberio.apps.quiztube.daily_reward;

import android.support.annotation.Nullable;

import com.belberio.apps.quiztube.gifts.Gift;

import java.util.List;

/**
 * A view for the daily rewards screen
 */
interface DailyRewardView {

    /**
     * Display the level and its progress
     */
    void setLevelProgress(int level, float progress);

    /**
     * Display the number of lives and their maximum
     */
    void setCoinsCount(int lives, int max, boolean animate);

    /**
     * Display the list of daily gifts
     */
    void showGiftList(int day, List<Gift> gifts, boolean alt);

    /**
     * Show the gift of the given day (1 to 7).
     */
    void showGiftItem(int position, @Nullable Gift gift, boolean skip);

    /**
     * Start the timer until the next life
     */
    void startTimer(long seconds);

    /**
     * Display the coins balance
     */
    void setTimeRemaining(long lifeRemainingTime, boolean animate);

    /**
     * Display a text of the profile
     */
    void showMessage(@Nullable String message);

    /**
     * Show the gift buttons
     */
    void setGiftButtonsVisible(boolean visible, boolean onInit);

    /**
     * Show or hide the next life timer
     */
    void setLivesVisible(boolean visible);

    /**
     * Set the number of days in the current streak
     */
    void setLivesCount(int day);

    /**
     * Display the number of stars
     */
    void setStarCount(int count, int max, boolean animate);

    /**
     * Allow to collect rewards
     */
    void setCollectEnabled(boolean enabled);

    /**
     * Select the given day
     */
    void setDayIndex(int index);

    /**
     * Reset the view
     */
    void reset();

    /**
     * Enable the double gift button
     */
    void setDoubleEnabled(boolean enabled);

    /**
     * Show the opened gift of the given day
     */
    void setGiftDay(int day);

    /**
     * Show the empty text
     */
    void showEmptyState();

    /**
     * Show the Double Stars button
     */
    void setDoubleButtonVisible(boolean visible);

    /**
     * Show the doubled gift of the given day
     */
    void setStreakDays(int progress);

    /**
     * Show that all stars are collected
     */
    void showFinished();

    /**
     * Show the waiting state
     */
    void showWaiting();

    /**
     * Show the collect text
     */
    void showReady();

    /**
     * Show the gift items animation
     */
    void showGiftAnimation();

}
