/*
 * Drives the store screen by pushing profile, coin balance, level, lives and offer data into a
 * StoreView. It also turns the view's taps into billing purchases, coin unlocks or rewarded video
 * ads. The owning screen calls onCreate first, then onStart, onStop and onPause as it is shown and
 * hidden. onStart registers the presenter with the profile session, coins, level, lives and
 * billing, and onStop and onPause remove those registrations between them, while onCreate and
 * onPause attach and release the ad listener. Life-count changes reach the view half a second late
 * through the Handler, and the tutorialPending flag, read once at construction, changes how plain
 * offers and ad results are handled.
 */
package com.belberio.apps.quiztube.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.belberio.apps.quiztube.ads2.AdListener;
import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.store.StoreModels.LivesOffer;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.store.StoreModels.PlainOffer;
import com.belberio.apps.quiztube.store.StoreModels.ProductOffer;
import com.belberio.apps.quiztube.event.EventTracker;

import java.util.List;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

class StorePresenter implements
        CoinsRepository.BalanceListener,
        CoinsRepository.TransactionCallback,
        LevelTracker.LevelListener,
        LifeManager.LifeListener,
        ProfileSession.ProfileListener,
        StoreBilling.OffersListener,
        StoreBilling.PurchaseListener,
        AdListener
{
    private final StoreView view;

    private final CoinsRepository coinManager;
    private final ProfileSession quizRepository;
    private final StoreBilling offerManager;
    private final LevelTracker levelManager;
    private final LifeManager lifeManager;
    private final Authenticator authenticator;
    private final ProfileManager profileManager;
    private final AnalyticsEvents analytics;
    private final FeatureDiscovery featureDiscovery;
    private final AdManager adManager;
    private final SoundPlayer audioController;

    /**
     * A snapshot of pending onboarding taken once in the constructor. Nothing in this class sets
     * it again, so the tutorial branches keep running for the whole life of this presenter even
     * after cancelOnboarding is called.
     */
    private boolean tutorialPending;
    /**
     * Starts true so that showFirstLaunch runs only on the first onCreate of this presenter
     * instance.
     */
    private boolean firstLaunch = true;
    /**
     * Set in onCreate and read by refreshOffers. Until onCreate runs it keeps the default false,
     * which means billing offers are neither fetched nor shown.
     */
    private boolean offersEnabled;

    /**
     * Bound to the looper passed to the constructor. onLifesChanged posts its delayed view update
     * through it.
     */
    private Handler handler;

    StorePresenter(StoreView view,
                   CoinsRepository coinManager,
                   ProfileSession quizRepository,
                   StoreBilling offerManager,
                   LevelTracker levelManager,
                   LifeManager lifeManager,
                   RemoteConfig remoteConfig,
                   Authenticator authenticator,
                   ProfileManager profileManager,
                   SoundPlayer audioController,
                   AnalyticsEvents analytics,
                   FeatureDiscovery featureDiscovery,
                   EventTracker eventTracker,
                   Looper looper,
                   AdManager adManager)
    {
        // Preconditions
        checkNotNull(view);
        checkNotNull(coinManager);
        checkNotNull(quizRepository);
        checkNotNull(offerManager);
        checkNotNull(levelManager);
        checkNotNull(lifeManager);
        checkNotNull(authenticator);
        checkNotNull(profileManager);
        checkNotNull(remoteConfig);
        checkNotNull(audioController);
        checkNotNull(analytics);
        checkNotNull(featureDiscovery);
        checkNotNull(eventTracker);
        checkNotNull(looper);
        checkNotNull(adManager);

        // Dependencies
        this.view = view;
        this.coinManager = coinManager;
        this.quizRepository = quizRepository;
        this.offerManager = offerManager;
        this.levelManager = levelManager;
        this.lifeManager = lifeManager;
        this.authenticator = authenticator;
        this.profileManager = profileManager;
        this.audioController = audioController;
        this.analytics = analytics;
        this.featureDiscovery = featureDiscovery;
        this.handler = new Handler(looper);

        this.tutorialPending = featureDiscovery.shouldShowPendingOnboarding();

        this.adManager = adManager;
    }

    /*
     * Lifecycle
     */

    void onCreate(AppCompatActivity activity,
                  boolean offersEnabled)
    {
        // Track store load
        analytics.launchStore();

        // Initialize ad manager
        this.adManager.init(activity, "LIFE-REWARD");
        // Registering right after init lets ad callbacks reach this presenter. onPause later
        // removes this listener and calls destroy on the ad manager.
        this.adManager.addListener(this);

        // This must be stored before onStart, because refreshOffers reads it to decide whether
        // billing offers are fetched and whether the offers section is hidden.
        this.offersEnabled = offersEnabled;

        // Configurable UI
        boolean isSignedIn = authenticator.getAccountState() == 2;
        // Only an account state of 2 counts as signed in here; any other value shows the sign-in
        // button. onStart repeats the check and can also hide the button.
        if (!isSignedIn) {
            view.showSignInButton();
        }

        // First launch
        if (firstLaunch) {
            view.showFirstLaunch();
            firstLaunch = false;
        }
    }

    /**
     * Undoes the ad setup from onCreate and the coin-balance and life registrations from onStart.
     * The level, offers and profile listeners are dropped in onStop instead.
     */
    void onPause() {
        // Release ad manager
        this.adManager.destroy();
        this.adManager.removeListener(this);

        coinManager.removeBalanceListener(this);

        // Remove life manager listener
        lifeManager.removeListener(this);
    }

    /**
     * Fills the view from current state first and registers listeners afterwards, so later changes
     * arrive as callbacks on top of the initial values. With no profile it shows the signed-out
     * state and returns early, so no listeners are registered, no offers load and music does not
     * start.
     */
    void onStart() {
        // Resume ad manager
        this.adManager.onResume();

        ProfileInfo profile = quizRepository.getProfile();

        if (profile == null) {
            view.showSignedOut();
            return;
        }

        // Load offers
        refreshOffers();

        // Initialize content
        view.hideLoading();
        // The initial fill passes false as the second argument, whereas live changes in
        // onBalanceChanged pass true.
        view.updateBalance(coinManager.getBalance(), false);
        view.setProfilePicture(profile.getPictureUrl());
        view.updateLevel(levelManager.getLevel(), levelManager.getProgress());
        // Same account-state check as in onCreate, except that here the button is also hidden when
        // the state is 2.
        if (authenticator.getAccountState() != 2) {
            view.showSignInButton();
        } else {
            view.hideSignInButton();
        }

        // Initialize lifes
        int lifes = lifeManager.getLifes();
        int totalLifes = lifeManager.getMaxLifes();
        // Lives follow the same false-then-true pattern as the balance. updateLifeTimer then
        // decides whether the timer shows, based on the two counts.
        view.updateLifes(lifes, totalLifes, false);
        updateLifeTimer(lifes, totalLifes);

        // Add listeners
        quizRepository.addListener(this);
        coinManager.addBalanceListener(this);
        levelManager.addListener(this);
        lifeManager.addListener(this);
        // Every listener added here is removed in onStop, except the coin balance listener, which
        // is removed in onPause.
        offerManager.addOffersListener(this);

        // Music
        audioController.startMusic();

        // Store tutorial
        if (tutorialPending) {
            view.showTutorial();
        }

        // If billing is already ready at start, the view learns it now. onOffersFailed re-checks
        // the same condition later.
        if (offerManager.isReady()) {
            view.showStoreReady();
        }
    }

    /**
     * Pauses the ads and stops view animations, then unregisters the level, life, offers and
     * profile listeners. The coin balance listener stays attached until onPause.
     */
    void onStop() {
        // Pause ad manager
        this.adManager.onPause();

        view.stopAnimations();
        levelManager.removeListener(StorePresenter.this);
        lifeManager.removeListener(StorePresenter.this);
        offerManager.removeOffersListener(this);
        quizRepository.removeListener(StorePresenter.this);
    }

    /*
     * View callbacks
     */

    void onOfferSelected(AppCompatActivity activity, Offer offer) {
        // Each branch below hides this loading state either directly or through a later callback.
        // Products rely on the purchase listener, lives on onComplete or onProgress, and plain
        // offers on the ad callbacks or the coins listener.
        view.showLoading();
        if (offer instanceof ProductOffer) {
            offerManager.purchase(activity, offer.getSku(), this);
        } else if (offer instanceof LivesOffer) {
            // The buy event is recorded for every lives offer, including one that is then rejected
            // because lives are already full.
            analytics.buyItem(offer.getSku());
            // Only the full-refill SKU is blocked at max lives. For example, with 5 of 5 lives it
            // shows the full notice and never calls unlockItem, while other life SKUs still go to
            // unlockItem.
            if ("store-item-life-full".equals(offer.getSku()) && lifeManager.getLifes() >= lifeManager.getMaxLifes()) { // Check full lifes
                view.showLifeFull();
                view.hideLoading();
            } else {
                coinManager.unlockItem(offer.getSku(), this);
            }
        } else if (offer instanceof PlainOffer) {
            // While onboarding is pending, it is cancelled first. Then an available ad is shown
            // without checking isEnabled; if no ad is available, the coin flow and the next
            // tutorial step run at once.
            if (tutorialPending) {
                featureDiscovery.cancelOnboarding();
                if (adManager.hasAvailableAd()) { // Show video ad
                    adManager.showAd();
                } else {
                    showCoinPurchase();
                    view.hideLoading();
                    view.showTutorialStep();
                }
            } else if (adManager.isEnabled() && adManager.hasAvailableAd()) { // Show video ad
                adManager.showAd();
            } else {
                view.hideLoading();
            }
        } else {
            // Any Offer subclass not handled above raises IllegalArgumentException naming the
            // offer.
            throw new IllegalArgumentException("Unknown type of offer " + offer);
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 88 is handled here as sign-in, and within it only result 200 counts as
        // success. Every other request code goes to billing.
        if (requestCode == 88) {
            if (resultCode == 200) {
                view.showSignInSuccess();
                view.hideSignInButton();
            } else {
                view.showSignInCanceled();
            }
        } else {
            offerManager.handleActivityResult(requestCode, resultCode, data);
        }
    }

    void onSignInClicked() {
        if (authenticator.getAccountState() != 2) {
            view.showSignInPrompt();
        } else {
            view.showSignInCanceled();
        }
    }

    void onSoundToggled() {
        // Nothing in the view changes here; the toggle only asks the profile manager to refresh,
        // passing true.
        profileManager.refreshProfile(true);
    }

    void onBackPressed() {
        view.close();
    }

    void onCloseRequested() {
        view.close();
    }

    /**
     * Does nothing unless onboarding is pending; in that case the ad manager's store offer is
     * handed to the view as the life reward.
     */
    void onLifeRewardClaimed() {
        if (tutorialPending) {
            // Show ad option
            view.setLifeRewardOffer(adManager.getStoreOffer());
        }
    }

    /**
     * Replaces the billing setup listener. onReady hides loading; onError hides loading, shows an
     * error and still marks the store ready; onDisconnected only shows the error.
     */
    void onStoreSetup() {
        view.showLoading();
        offerManager.setSetupListener(new StoreBilling.SetupListener() {
            @Override
            public void onReady() {
                view.hideLoading();
            }

            @Override
            public void onError() {
                view.hideLoading();
                view.showPurchaseError();
                view.showStoreReady();
            }

            @Override
            public void onDisconnected() {
                view.showPurchaseError();
            }
        });
    }

    /*
     * Callbacks
     */

    @Override
    public void onProfileChanged(ProfileInfo profile) {
        // The argument is ignored and the profile is re-read from the session. A null profile
        // means signed out, exactly as in onStart.
        ProfileInfo info = quizRepository.getProfile();
        if (info == null) {
            view.showSignedOut();
            return;
        }
        view.setProfilePicture(info.getPictureUrl());
    }

    /**
     * A plain pass-through to the view, not part of any listener interface.
     */
    public void refreshDisplay() {
        view.refreshDisplay();
    }

    @Override
    public void onPurchaseSuccess() {
        view.hideLoading();
        view.showPurchaseSuccess();
    }

    @Override
    public void onPurchaseFailed() {
        view.hideLoading();
        view.showPurchaseError();
    }

    /**
     * Cancellation shows the same error as a failed purchase.
     */
    @Override
    public void onPurchaseCanceled() {
        view.hideLoading();
        view.showPurchaseError();
    }

    @Override
    public void onLevelChanged(int level, float progress) {
        view.updateLevel(level, progress);
    }

    @Override
    public void onBalanceChanged(long balance) {
        // Update balance
        view.updateBalance(balance, true);
    }

    /**
     * Completion of an unlockItem transaction. Feature discovery records the no-life notice as
     * shown before success is displayed.
     */
    @Override
    public void onComplete() {
        featureDiscovery.markNoLifeShown();
        view.hideLoading();
        view.showPurchaseSuccess();
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onProgress(int result) {
        view.hideLoading();
        switch (result) {
            case -1:
                view.showProgressError();
                break;

            default:
                // Show error
                view.showPurchaseError();
                break;
        }
    }

    @Override
    public void onLifesChanged(final int lifes, final int totalLifes) {
        // Update life count and timer
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.updateLifes(lifes, totalLifes, true);
                updateLifeTimer(lifes, totalLifes);
            }
        }, 500L);
    }

    @Override
    public void onOffersLoaded(List<Offer> offers) {
        // The delivered list is ignored; refreshOffers reads the offers from the billing manager
        // again.
        refreshOffers();
    }

    @Override
    public void onOffersFailed() {
        // Even when offers fail to load, the view is marked ready as long as billing itself
        // reports ready.
        if (offerManager.isReady()) {
            view.showStoreReady();
        }
    }

    /**
     * Billing offers are fetched only when offersEnabled is set, and stay null otherwise. Coin
     * store items are always sent, with the ad offer inserted at index 0 if ads are enabled and
     * available and the offer is not null. For example, items [A, B] with ad offer V become [V, A,
     * B]. The insert changes the list returned by getStoreItems in place.
     */
    private void refreshOffers() {
        List<Offer> offers = null;

        // Billing offers enabled
        if (offersEnabled) {
            offers = offerManager.getOffers();
        }

        List<Offer> items = coinManager.getStoreItems();

        // Add the video ad offer first
        if (adManager.isEnabled() && adManager.hasAvailableAd()) {
            PlainOffer offer = adManager.getStoreOffer();
            if (offer != null) {
                items.add(0, offer);
            }
        }

        view.setOffers(items);

        // Configurable UI - Billing Offers
        if (offersEnabled) {
            view.setRefreshedOffers(offers);
        } else {
            view.hideOffers();
        }

    }

    /**
     * The timer shows only below max lives with a positive wait. For example, 3 of 5 lives with 0
     * ms remaining hides it, and 5 of 5 always hides it.
     */
    private void updateLifeTimer(int lifes, int totalLifes) {
        if (lifes < totalLifes) {
            // Show life timer
            long timeUntilNextLife = lifeManager.getTimeUntilNextLife();
            if (timeUntilNextLife > 0) {
                // Update timer
                view.setLifeTimerVisible(true);
                view.setNextLifeTime(timeUntilNextLife);
            } else {
                view.setLifeTimerVisible(false);
            }
        } else {
            view.setLifeTimerVisible(false);
        }
    }

    /**
     * Cancels onboarding again and registers a new coins listener on every call. That listener's
     * success or failure hides loading and shows the matching coin result.
     */
    private void showCoinPurchase() {
        // Dimiss feature discovery
        featureDiscovery.cancelOnboarding();

        coinManager.addCoinsListener(new CoinsRepository.CoinsListener() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                view.showCoinPurchaseSuccess();
            }

            @Override
            public void onFailure() {
                view.hideLoading();
                view.showCoinPurchaseError();
            }
        });
    }

    /**
     * Ad readiness does not refresh the offers, so a newly available ad offer appears only at the
     * next refreshOffers, which runs from onStart or onOffersLoaded.
     */
    @Override
    public void onAdReady(String placement, String adId) {
        // Do nothing
    }

    @Override
    public void onAdCompleted(String placement, String adId) {
        // A watched ad leads into the coin flow; the coins listener, not this method, hides the
        // loading state.
        showCoinPurchase();

        // Show next tutorial step
        if (tutorialPending) {
            view.showTutorialStep();
        }
    }

    @Override
    public void onAdFailed(String placement, String adId) {
        // Show error
        view.showPurchaseError();
        view.hideLoading();

        // Show next tutorial step
        if (tutorialPending) {
            view.showTutorialStep();
        }
    }
}
