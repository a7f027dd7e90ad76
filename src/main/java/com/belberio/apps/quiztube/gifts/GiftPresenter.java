/*
 * Drives the gift-opening screen. start() registers the presenter with the profile, life and level
 * sources and with the gift store, then keeps the loaded gift list and consumes it from the front.
 * A step counter gates the flow (0 before reveal, 1 after prepareFirstGift, 2 after a collect, 3
 * after finish), and each nextStep either reveals, shows and opens the head gift, or animates its
 * card out. Open results come back through refreshUi, which redraws lives, level, coins, gift
 * count and user field from the stores. stop() removes the three listeners start() added.
 */
package com.belberio.apps.quiztube.gifts;

import android.content.Context;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.connectivity.NetworkStatus;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.List;

class GiftPresenter
        implements LevelTracker.LevelListener, LifeManager.LifeListener, ProfileSession.ProfileListener {

    private final Context context;
    private final GiftsView view;
    private final ProfileSession profileSession;
    private final CoinsRepository coins;
    private final GiftsStore giftsStore;
    private final LifeManager lifesStore;
    private final LevelTracker levelStore;
    private final ProfileManager timer;
    private final SoundPlayer tracker;
    /**
     * Set once showReward has shown the head gift and started opening it. nextStep then animates
     * the card out instead of opening it again; resetReward clears the flag.
     */
    private boolean rewardShown = false;
    /**
     * Null until the store reports a non-empty list. collectGift removes entries from this same
     * list object, so the list must allow removal.
     */
    private List<Gift> gifts;
    /**
     * Only the zero check is read, by nextStep and loadListener; the values 1, 2 and 3 all behave
     * the same there.
     */
    private int step = 0;

    private GiftsStore.GiftOpenListener openListener;
    private GiftsStore.GiftsListener loadListener;

    public GiftPresenter(GiftsView view,
                         Context context,
                         ProfileSession profileSession,
                         CoinsRepository coins,
                         GiftsStore giftsStore,
                         LifeManager lifesStore,
                         LevelTracker levelStore,
                         ProfileManager timer,
                         SoundPlayer tracker) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(profileSession);
        Preconditions.checkNotNull(coins);
        Preconditions.checkNotNull(giftsStore);
        Preconditions.checkNotNull(lifesStore);
        Preconditions.checkNotNull(levelStore);
        Preconditions.checkNotNull(timer);
        Preconditions.checkNotNull(tracker);
        this.view = view;
        this.context = context;
        this.profileSession = profileSession;
        this.coins = coins;
        this.giftsStore = giftsStore;
        this.lifesStore = lifesStore;
        this.levelStore = levelStore;
        this.timer = timer;
        this.tracker = tracker;

        // Kept in a field so every showReward passes the same listener to openGift. A successful
        // open redraws the header with animation; a failed one removes the buttons and shows the
        // error.
        openListener = new GiftsStore.GiftOpenListener() {
            @Override
            public void onOpened(Gift gift) {
                refreshUi(true);
            }

            @Override
            public void onOpenFailed() {
                view.hideLoader();
                view.hideButtons();
                view.showGiftError();
            }
        };

        loadListener = new GiftsStore.GiftsListener() {
            @Override
            public void onGiftsLoaded(List<Gift> gifts) {
                Preconditions.checkNotNull(gifts);
                // An empty list is not stored; the screen only offers the back button.
                if (gifts.isEmpty()) {
                    view.hideLoader();
                    view.showBackButton();
                    view.hideLoader();
                } else {
                    GiftPresenter.this.gifts = gifts;
                    view.hideLoader();
                    view.setGiftCount(gifts.size());

                    // Buttons are shown only before the first reveal, so a list arriving mid-flow
                    // updates the count without bringing the buttons back.
                    if (step == 0) {
                        view.enableGiftButton();
                        view.showGiftButtons();
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                view.hideLoader();
                view.showBackButton();
                view.hideLoader();
            }
        };
    }

    /**
     * Lives set from this callback are not animated, unlike the redraw after a gift opens.
     */
    @Override
    public void onLifesChanged(int lifes, int maxLifes) {
        updateLifeRegen(lifes, maxLifes);
        view.setLives(lifes, maxLifes, /*animate=*/ false);
    }

    void start() {
        // Without a profile, no listener is registered and the gift store is never handed
        // loadListener.
        if (profileSession.getProfile() == null) {
            view.navigateToAuthentication();
        } else {
            profileSession.addListener(this);
            lifesStore.addListener(this);
            levelStore.addListener(this);
            // The header is drawn at once from the stores, without animation, before any gift list
            // arrives.
            refreshUi(false);

            // The loader appears only while no gift list is held; a restart that already has gifts
            // keeps the card as it was.
            if (this.gifts == null) {
                view.hideCard();
                view.showLoader();
            }
            // Offline, the store never gets loadListener, so no list arrives on this start and the
            // user can only go back.
            if ( new NetworkStatus(context).isOnline()) {
                giftsStore.setGiftsListener(loadListener);
            } else {
                view.hideLoader();
                view.showBackButton();
                view.hideLoader();
            }
            // Music starts on every start() that has a profile, whether online or not.
            tracker.startMusic();
        }
    }

    /**
     * Removes the same three listeners start() added; the gift store's listener is left as set.
     */
    void stop() {
        lifesStore.removeListener(this);
        view.hideLifeTimer();
        levelStore.removeListener(this);
        profileSession.removeListener(this);
    }

    void onResume() {
        timer.refreshProfile(true);
    }

    void prepareFirstGift() {
        view.revealGift();
        view.enableGiftButton();
        step = 1;
    }

    void onNext() {
        nextStep();
    }

    /**
     * Step 0 only reveals. Later steps disable the button, then open the head gift on the first
     * press or animate its card out on the second; with no gifts left, the screen closes. Past
     * step 0, the gift list must already be loaded.
     */
    void nextStep() {

        if (step == 0) {
            prepareFirstGift();
        } else {
            view.disableGiftButton();

            if (gifts.size() > 0) {
                if (rewardShown) {
                    view.animateCardOut();
                } else {
                    showReward(gifts.get(0));
                }
            } else {
                view.closeScreen();
            }
        }
    }

    void showEmptyState() {
        view.hideCard();
        view.hideLoader();
    }

    void onSkip() {
        view.animateCardIn();
    }

    /**
     * Coins animate only when the head gift's type is "coins". For gifts [coins 50, stars 3], the
     * balance animates, the list becomes [stars 3] and the button is re-enabled; collecting the
     * last gift hides the buttons instead.
     */
    void collectGift() {
        boolean animateCoins =
                gifts.size() > 0 && gifts.get(0).getType().equals("coins");
        view.showCoins(coins.getBalance(), animateCoins);

        if (gifts.size() > 0)
            gifts.remove(0);

        if (gifts.size() == 0) {
            view.hideButtons();
        }
        else {
            view.enableGiftButton();
        }
        step = 2;
    }

    void finish() {
        step = 3;
        view.showBackButton();
    }

    void showNoGifts() {
        view.closeScreen();
    }

    /**
     * Clearing the flag first lets the next head gift be shown and opened; with no gifts left,
     * this only clears the flag.
     */
    void resetReward() {
        rewardShown = false;
        if (gifts.size() > 0)
            showReward(gifts.get(0));
    }

    /**
     * Ignores the callback's values and re-reads level and progress from the tracker.
     */
    @Override
    public void onLevelChanged(int level, float levelProgress) {
        view.setUserLevelProgress(levelStore.getLevel(), levelStore.getProgress());
    }

    /**
     * Re-reads the session instead of using the argument; a cleared profile sends the user back to
     * authentication.
     */
    @Override
    public void onProfileChanged(ProfileInfo ignored) {
        ProfileInfo profile = profileSession.getProfile();
        if (profile == null) {
            view.navigateToAuthentication();
        } else {
            view.setUserName(profile.getPictureUrl());
        }
    }

    /**
     * Does nothing while signed out. The flag animates both lives and coins, and the gift count
     * comes from the store's progress rather than from the local list.
     */
    private void refreshUi(boolean animateLifes) {
        ProfileInfo profile = profileSession.getProfile();
        if (profile != null) {
            int lifes = lifesStore.getLifes();
            int maxLifes = lifesStore.getMaxLifes();
            view.setLives(lifes, maxLifes, animateLifes);
            updateLifeRegen(lifes, maxLifes);
            view.setUserLevelProgress(levelStore.getLevel(), levelStore.getProgress());
            view.showCoins(coins.getBalance(), animateLifes);
            view.setGiftCount(giftsStore.getProgress());
            view.setUserName(profile.getPictureUrl());
        }
    }

    private void showReward(Gift gift){

        String giftType = gift.getType();
        int giftValue = gift.getValue();

        // "life" and "life-max" share the same image. An unknown type throws before openGift, so
        // that gift is neither opened nor marked as shown.
        switch (giftType) {
            case "coins":
                view.showCard(giftValue, giftType, R.drawable.reward_beatcoin);
                break;
            case "stars":
                view.showCard(giftValue, giftType, R.drawable.reward_stars_daily);
                break;
            case "life":
                view.showCard(giftValue, giftType, R.drawable.reward_life);
                break;
            case "life-max":
                view.showCard(giftValue, giftType, R.drawable.reward_life);
                break;
            default:
                throw new IllegalArgumentException("Unknown gift type " + giftType);
        }

        // The card is shown before the open request is issued, and rewardShown is set as soon as
        // the request is made, not when it succeeds.
        giftsStore.openGift(gift, openListener);
        rewardShown = true;
    }

    /**
     * The timer shows only when lives are below the maximum and the time left is positive. For
     * example, 3 of 5 lives with 120000 left shows 120000, while 5 of 5, or a time of 0, hides it.
     */
    private void updateLifeRegen(int lifes, int maxLifes) {
        if (lifes < maxLifes) {
            long timeUntilNextLife = lifesStore.getTimeUntilNextLife();
            if (timeUntilNextLife > 0) {
                view.setLifeTimerVisible(true);
                view.setLifeTimer(timeUntilNextLife);
            } else {
                view.setLifeTimerVisible(false);
            }
        } else {
            view.setLifeTimerVisible(false);
        }
    }
}
