/*
 * Keeps the signed-in profile's gift state: a count of unclaimed gifts, a selected daily gift with
 * its index, and a cache of fetched gifts. Gifts are opened through asynchronous Retrofit calls to
 * the gift service. On success, applyReward routes the reward by type to the coin, theme-star or
 * life manager. Reward listeners are told when the count or the selection changes. Gift listeners
 * get a copy of the cache, which is fetched again unless the count is nonzero and equals the cache
 * size. Opening or fetching needs a profile in the session, or IllegalArgumentException is thrown.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gift repository
 */
class GiftRepository implements GiftsStore {

    private final GiftsApi giftService;
    private final ProfileSession userSession;
    private final CoinsRepository coinsManager;
    private final LifeManager livesManager;
    private final ThemeManager themeManager;
    /**
     * Reward listeners, guarded by synchronizing on this list; addRewardListener keeps each
     * listener in it at most once.
     */
    private final List<GiftRewardListener> listeners;

    /**
     * Unclaimed gifts number
     */
    private int count;

    /**
     * Selected gift index
     */
    private int selectedIndex;

    /**
     * Selected gift
     */
    private Gift selectedGift;

    /**
     * Cache filled by the fetch in setGiftsListener and shortened from the head by openGift; after
     * either, count is set to its size.
     */
    private LinkedList<Gift> gifts;

    GiftRepository(GiftsApi giftService, ProfileSession userSession, CoinsRepository coinsManager,
                   LifeManager livesManager, ThemeManager themeManager) {
        Preconditions.checkNotNull(giftService);
        Preconditions.checkNotNull(userSession);
        Preconditions.checkNotNull(coinsManager);
        Preconditions.checkNotNull(livesManager);
        Preconditions.checkNotNull(themeManager);
        this.giftService = giftService;
        this.userSession = userSession;
        this.coinsManager = coinsManager;
        this.livesManager = livesManager;
        this.themeManager = themeManager;
        this.listeners = new ArrayList<>();
        // Starting with an empty cache and count 0 means the first setGiftsListener call always
        // fetches.
        this.gifts = new LinkedList<>();
    }

    @Override
    public void setProgress(int available) {
        // Listeners hear only real changes: setProgress(3) called twice sends one
        // onRewardProgress(3).
        if (this.count != available) {
            this.count = available;
            notifyCountChanged();
        }
    }

    @Override
    public void addGift(int index, Gift giftData) {
        // A call with the index already selected only stores a gift where none is stored, so a
        // stored gift is not replaced, even if giftData differs.
        if (this.selectedIndex != index || (this.selectedGift == null && giftData != null)) {
            this.selectedIndex = index;
            this.selectedGift = giftData;
            notifySelectionChanged(index, giftData);
        }
    }

    @Override
    public int getProgress() {
        return count;
    }

    @Override
    public int getMax() {
        return selectedIndex;
    }

    @Override
    public boolean isLoading() {
        // True until addGift stores a gift, and true again after a successful daily open clears
        // it.
        return selectedGift == null;
    }

    @Override
    public Gift getCurrentGift() {
        return selectedGift;
    }

    @Override
    public void openGift(final Gift gift, final GiftOpenListener listener) {
        Preconditions.checkNotNull(listener);
        ProfileInfo user = userSession.getProfile();
        // The request needs the profile id, so a missing profile throws before any network call.
        if (user == null) {
            throw new IllegalArgumentException("User can't be null");
        }

        final GiftOpenRequest request = new GiftOpenRequest(user.getId(), gift.getId());
        giftService.openGift(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (!response.isSuccessful()) {
                    listener.onOpenFailed();
                } else {
                    //Apply and open gift locally
                    applyReward(gift);
                    // The head of the cache is removed; an empty cache is left as is, and count
                    // then syncs to 0.
                    if (gifts.size() > 0) {
                        gifts.pop();
                    }
                    // Here count follows the cache size and replaces any value set by setProgress;
                    // with 3 cached gifts, count becomes 2 and listeners get onRewardProgress(2).
                    if (count != gifts.size()) {
                        count = gifts.size();
                        notifyCountChanged();
                    }
                    // The listener hears only after the reward is applied and the count is
                    // updated.
                    listener.onOpened(gift);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onOpenFailed();
            }
        });
    }

    @Override
    public void openDailyGift(final boolean bonus, final GiftOpenListener listener) {
        // With no daily gift stored, this fails at once and sends no request.
        if (selectedGift == null) {
            listener.onOpenFailed();
            return;
        }

        ProfileInfo user = userSession.getProfile();
        if (user == null) {
            throw new IllegalArgumentException("User can't be null");
        }

        final DailyOpenRequest request = new DailyOpenRequest(user.getId(), bonus);
        giftService.openDaily(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    listener.onOpenFailed();
                } else {
                    // Checked again because another daily open may have succeeded and cleared
                    // selectedGift while this request was in flight.
                    if (selectedGift != null) {
                        Gift value = selectedGift;
                        // A bonus doubles only the value passed on, so a value of 50 becomes 100
                        // with the same id and type; selectedGift itself is not changed.
                        if (bonus) {
                            value = new Gift(selectedGift.getId(),
                                    selectedGift.getType(), 2 * selectedGift.getValue());
                        }
                        applyReward(value);
                        listener.onOpened(value);
                        // After this, openDailyGift fails until addGift stores a gift again.
                        selectedGift = null;
                    } else {
                        listener.onOpenFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onOpenFailed();
            }
        });
    }

    @Override
    public void setGiftsListener(final GiftsListener listener) {
        Preconditions.checkNotNull(listener);
        // Cache hit: count 3 with 3 cached gifts returns a copy and makes no request. Count 0, or
        // a count that differs from the cache size, always fetches.
        if (count != 0 && count == gifts.size()) {
           listener.onGiftsLoaded(new ArrayList<>(gifts));
        } else {
            ProfileInfo user = userSession.getProfile();
            if (user == null) {
                throw new IllegalArgumentException("Current user can't be null");
            }
            giftService.getUserGifts(user.getId()).enqueue(new Callback<GiftsResponse>() {
                @Override
                public void onResponse(Call<GiftsResponse> call, Response<GiftsResponse> response) {
                    if (!response.isSuccessful()) {
                        listener.onLoadFailed();
                    } else {
                        // Cleared before the refill, so the cache holds only the latest response.
                        gifts.clear();
                        for (GiftsResponse.GiftEntry item : response.body().getGifts()) {
                            GiftsResponse.GiftContent content = item.getContent();
                            String type = Gift.toStorageType(content.getType());
                            gifts.add(new Gift(item.getGiftId(), type, content.getQuantity()));
                        }
                        // The listener gets a copy, so later pops do not change its list; it is
                        // called before reward listeners see the new count.
                        listener.onGiftsLoaded(new ArrayList<>(gifts));
                        if (count != gifts.size()) {
                            count = gifts.size();
                            notifyCountChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GiftsResponse> call, Throwable t) {
                    listener.onLoadFailed();
                }
            });
        }
    }

    @Override
    public boolean addRewardListener(GiftRewardListener listener) {
        synchronized (listeners) {
            // Returns false for null or an already registered listener; the add runs only after
            // both checks pass.
            return listener != null && !listeners.contains(listener)
                    && listeners.add(listener);
        }
    }

    @Override
    public boolean removeRewardListener(GiftRewardListener listener) {
        synchronized (listeners) {
            // Returns false when the listener was not registered.
            return listeners.remove(listener);
        }
    }

    private void notifyCountChanged() {
        synchronized (listeners) {
            // Listeners are called in registration order while the lock is held, so adds and
            // removes on other threads wait until the loop ends.
            for (int i = 0, z = listeners.size(); i < z; ++i) {
                listeners.get(i).onRewardProgress(count);
            }
        }
    }

    private void notifySelectionChanged(int index, Gift gift) {
        synchronized (listeners) {
            for (int i = 0, z = listeners.size(); i < z; ++i) {
                listeners.get(i).onRewardChanged(index, gift);
            }
        }
    }

    private void applyReward(Gift reward) {
        String type = reward.getType();
        // Both life types go to the life manager.
        switch (type) {
            case "coins":
                coinsManager.applyGift(reward);
                break;
            case "stars":
                themeManager.addGiftStars(reward);
                break;
            case "life":
            case "life-max":
                livesManager.addGift(reward);
                break;
            default:
                // In openGift this throws before the cache is popped and before the listener
                // hears.
                throw new IllegalArgumentException("Unknown type " + type);
        }
    }
}
