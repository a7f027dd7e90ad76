/*
 * Contract for the gift source. It covers progress counters, loading state, a gifts listener set
 * through setGiftsListener, added and removed reward listeners, and calls that open a listed gift
 * or the daily gift, each reporting through a GiftOpenListener.
 */
package com.belberio.apps.quiztube.gifts;

import java.util.List;

public interface GiftsStore {

    interface GiftsListener{
        void onGiftsLoaded(List<Gift> gifts);
        void onLoadFailed();
    }

    interface GiftOpenListener {
        void onOpened(Gift gift);
        void onOpenFailed();
    }

    interface GiftRewardListener {
        void onRewardChanged(int progress, Gift lastReward);
        void onRewardProgress(int progress);
    }
    int getProgress();

    int getMax();

    boolean isLoading();

    void setGiftsListener(GiftsListener listener);

    void addGift(int count, Gift lastReward);

    boolean addRewardListener(GiftRewardListener listener);

    boolean removeRewardListener(GiftRewardListener listener);

    Gift getCurrentGift();

    void setProgress(int value);

    /**
     * GiftPresenter passes the same listener for every open and reacts to either onOpened or
     * onOpenFailed.
     */
    void openGift(Gift gift, GiftOpenListener listener);

    void openDailyGift(boolean adWatched, GiftOpenListener listener);
}
