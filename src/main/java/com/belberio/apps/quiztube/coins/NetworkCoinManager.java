/*
 * Keeps the coin balance in memory and uses the Retrofit coins API for item purchases, bonus
 * purchases, category unlocks and watch-video requests. Every balance change goes through
 * notifyBalanceChanged, which calls each registered listener while holding the lock on the
 * listener list. This covers local credits, gifts, product offers and server balances. Network
 * calls are enqueued asynchronously. Their results update the life manager, the balance and, for
 * category unlocks, scores, stars, theme and profile data. Each result is then reported through
 * the callback as onComplete or a negative code from onProgress.
 */
package com.belberio.apps.quiztube.coins;

import android.util.Log;

import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileResponse;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store.StoreModels.LivesOffer;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.store.StoreModels.ProductOffer;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NetworkCoinManager implements CoinManager {

    /**
     * Guarded by synchronizing on the list itself in add, remove and notify, so registration and
     * notification may come from different threads.
     */
    private final ArrayList<CoinsRepository.BalanceListener> listeners;
    private final CoinsApi coinService;
    private final ProfileSession sessionProvider;
    private final RemoteConfig itemCatalog;
    private final LifeManager lifeManager;
    /**
     * Starts at 0 until setBalance or applyCurrency supplies a value; kept as int although
     * getBalance exposes it as long.
     */
    private int balance;
    private LongStore categoryManager;
    private ValueStore starManager;
    private ThemeManager themeManager;

    /**
     * Snapshot read from the remote config once at construction and never refreshed; life prices
     * in getPrice are looked up here.
     */
    private final List<Offer> storeItems;

    NetworkCoinManager(CoinsApi coinService, ProfileSession sessionProvider, com.belberio.apps.quiztube.remoteconfig.RemoteConfig itemCatalog, LifeManager lifeManager, LongStore categoryManager, ValueStore starManager, ThemeManager themeManager) {

        Preconditions.checkNotNull(coinService);
        Preconditions.checkNotNull(sessionProvider);
        Preconditions.checkNotNull(itemCatalog);
        Preconditions.checkNotNull(lifeManager);
        Preconditions.checkNotNull(categoryManager);
        Preconditions.checkNotNull(starManager);
        Preconditions.checkNotNull(themeManager);

        this.coinService = coinService;
        this.sessionProvider = sessionProvider;
        this.itemCatalog = itemCatalog;
        this.lifeManager = lifeManager;
        this.categoryManager = categoryManager;
        this.starManager = starManager;
        this.themeManager = themeManager;

        listeners = new ArrayList<>();
        storeItems = itemCatalog.getStoreItems();
    }

    /**
     * Pass a negative amount to deduct. The sum is checked before any change, so a rejected call
     * leaves the balance untouched: with balance 10, addCoins(-15) throws and stays 10, while
     * addCoins(-4) leaves 6 and notifies listeners with 6.
     */
    public void addCoins(int coinBalance) {
        if (balance + coinBalance < 0) {
            throw new IllegalStateException("the coinBalance must never be < 0.");
        }
        balance += coinBalance;
        notifyBalanceChanged(balance);
    }

    /**
     * Replaces the balance outright rather than adding; a negative value throws before anything
     * changes or any listener is called.
     */
    public void setBalance(int coinBalance) {
        if (coinBalance < 0) {
            throw new IllegalStateException("the coin balance must never be < 0.");
        }
        this.balance = coinBalance;
        notifyBalanceChanged(balance);
    }

    @Override
    public void applyCurrency(CoinBalanceResponse coinBalance) {
        Preconditions.checkNotNull(coinBalance);
        setBalance(coinBalance.getValue());
    }

    @Override
    public long getBalance() {
        return balance;
    }


    @Override
    public void applyGift(Gift gift) {
        if (gift.getType().equals("coins")) {
            balance += gift.getValue();
            notifyBalanceChanged(balance);
        } else {
            throw new IllegalArgumentException("Non-coin gift");
        }
    }

    @Override
    public void applyProductOffer(ProductOffer productOffer) {
        if (productOffer.getType() != 1) {
            throw new IllegalArgumentException("");
        }

        balance += productOffer.getCoins();
        notifyBalanceChanged(balance);
    }

    @Override
    public List<Offer> getStoreItems() {
        return new ArrayList<>(storeItems);
    }

    @Override
    public void unlockItem(String itemId, final CoinsRepository.TransactionCallback callback) {

        Preconditions.checkNotNull(itemId);
        Preconditions.checkNotNull(callback);

        final ProfileInfo profile = sessionProvider.getProfile();
        Preconditions.checkNotNull(profile);
        final String userId = profile.getId();
        PurchaseRequest request = new PurchaseRequest(itemId, userId);
        coinService.purchaseStoreItem(request).enqueue(new Callback<PurchaseResponse>() {
            @Override
            public void onResponse(Call<PurchaseResponse> call, Response<PurchaseResponse> response) {
                final PurchaseResponse result = response.body();
                if (result != null && response.isSuccessful()) {
                    // Compares against the id captured when the request was sent. A mismatched
                    // body in a successful 200 response maps to -2, because mapErrorCode has no
                    // case for 200.
                    if (userId.equals(result.getUserId())) {
                        lifeManager.applyLifeUpdate(result.getLife());
                        applyCurrency(result.getCurrency());
                        callback.onComplete();
                    } else {
                        callback.onProgress(mapErrorCode(response.code()));
                    }
                } else {
                    callback.onProgress(mapErrorCode(response.code()));
                }
            }

            @Override
            public void onFailure(Call<PurchaseResponse> call, Throwable throwable) {
                Log.e("NetworkCoinManager", "onFailure: ", throwable);
                callback.onProgress(-2);
            }
        });

    }

    @Override
    public void purchaseItem(String itemId, String matchId, int round, final CoinsRepository.TransactionCallback callback) {
        Preconditions.checkNotNull(itemId);
        Preconditions.checkNotNull(callback);

        ProfileInfo profile = sessionProvider.getProfile();
        Preconditions.checkNotNull(profile);

        // An unknown item id throws here, before any balance check or deduction.
        int price = getPrice(itemId);

        // not enough money => stop here
        if (getBalance() < price) {
            // Here -1 means too few coins, the same code mapErrorCode gives for HTTP 401.
            callback.onProgress(-1);
            return;
        }

        // it's enough money.
        // optimistically deduct the price from the account
        addCoins(-price);

        // Built from the round, profile id, match id and item id in that order.
        BonusPurchaseRequest request = new BonusPurchaseRequest(round, profile.getId(), matchId, itemId);
        coinService.purchaseBonus(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onComplete();
                } else {
                    callback.onProgress(-2);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                Log.e("NetworkCoinManager", "onFailure: ", throwable);
                callback.onProgress(-2);
            }
        });
    }

    @Override
    public void claimReward(String categoryId, final CoinsRepository.TransactionCallback callback) {

        Preconditions.checkNotNull(categoryId);
        Preconditions.checkNotNull(callback);

        final ProfileInfo profile = sessionProvider.getProfile();
        Preconditions.checkNotNull(profile);

        final CategoryUnlockRequest request = new CategoryUnlockRequest(categoryId, profile.getId());
        coinService.unlockStoreItem(request).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                final ProfileResponse result = response.body();
                if (result != null && response.isSuccessful()) {
                    if (profile.getId().equals(result.getUserId())) {
                        applyProfile(result);
                        callback.onComplete();
                    } else {
                        callback.onProgress(-2);
                    }
                } else {
                    // Checked before mapping because mapErrorCode has no case for 409 and would
                    // turn it into -2.
                    if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                        callback.onProgress(-4);
                    } else {
                        callback.onProgress(mapErrorCode(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable throwable) {
                Log.e("NetworkCoinManager", "onFailure: ", throwable);
                callback.onProgress(-2);
            }
        });
    }

    @Override
    public void addCoinsListener(final CoinsRepository.CoinsListener listener) {
        ProfileInfo info = sessionProvider.getProfile();
        Preconditions.checkNotNull(info);

        UserRequest request = new UserRequest(info.getId());
        coinService.watchVideo(request).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (!response.isSuccessful()) {
                    listener.onFailure();
                } else {
                    lifeManager.applyLifeUpdate(response.body().getLife());
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable throwable) {
                listener.onFailure();
            }
        });
    }

    @Override
    public boolean isUnlocked(String itemId) {
        return getPrice(itemId) <= balance;
    }

    @Override
    public boolean addBalanceListener(CoinsRepository.BalanceListener balanceListener) {
        synchronized (listeners) {
            return balanceListener != null && !listeners.contains(balanceListener) && listeners.add(balanceListener);
        }
    }

    @Override
    public boolean removeBalanceListener(CoinsRepository.BalanceListener balanceListener) {
        synchronized (listeners) {
            return listeners.remove(balanceListener);
        }
    }

    /**
     * The three life SKUs are searched for in the store snapshot and cast to LivesOffer, whose
     * value is the price. A matching offer of another Offer type throws ClassCastException. The
     * bonus ids are read from the remote config on each call, so their prices follow the current
     * config.
     */
    private int getPrice(String itemId) {
        switch (itemId) {
            case "store-item-life-number-1":
            case "store-item-life-number-5":
            case "store-item-life-full":
                // poor iteration...
                for (int i = 0; i < storeItems.size(); i++) {
                    Offer offer = storeItems.get(i);
                    if (itemId.equals(offer.getSku())) {
                        return ((LivesOffer) offer).getValue();
                    }
                }
                // Reached when no store item has this SKU; falls through to the exception below.
                break;


            case "item-bonus-skip":
                return itemCatalog.getSkipPrice();
            case "item-bonus-fifty-fifty":
                return itemCatalog.getFiftyFiftyPrice();
        }

        throw new IllegalArgumentException("unknown id " + itemId);
    }

    private void notifyBalanceChanged(long newBalance) {
        // Listeners run in registration order, on the thread that changed the balance, while the
        // list lock is held.
        synchronized (listeners) {
            final int length = listeners.size();
            for (int i = 0; i < length; i++) {
                listeners.get(i).onBalanceChanged(newBalance);
            }
        }
    }

    private int mapErrorCode(int httpCode) {
        // Only 401 and 404 have their own codes (-1 and -3); every other status, including 2xx,
        // becomes -2.
        switch (httpCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return -1;
            case HttpURLConnection.HTTP_NOT_FOUND:
                return -3;
            default:
                return -2;
        }
    }

    private void applyProfile(ProfileResponse profile) {
        // The balance is applied first. Then each category's high score goes into the long store,
        // and its level progression and card level go into the value store with 0L as the last
        // value. The theme manager receives the categories, stars and next draw, and the session
        // receives the name and picture.
        applyCurrency(profile.getCoinBalance());
        for (final UserCategoryEntry2 entry : profile.getCategories()) {
            final String categoryId = entry.getCategoryId();
            categoryManager.put(categoryId, entry.getHighScore());
            starManager.setValues(categoryId, entry.getLevelProgression(), entry.getCardLevel(), 0L);
        }
        themeManager.setCategories(profile.getCategories());
        themeManager.setStars(profile.getStars(), profile.getNextDraw());
        sessionProvider.updateProfile(profile.getName(), profile.getProfilePicture());
    }
}
