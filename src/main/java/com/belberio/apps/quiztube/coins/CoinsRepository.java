package com.belberio.apps.quiztube.coins;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.store.StoreModels.ProductOffer;

import java.util.List;

public interface CoinsRepository {

    interface BalanceListener {
        void onBalanceChanged(long coinsBalance);
    }

    interface CoinsListener {

        void onSuccess();

        void onFailure();
    }

    /**
     * Progress is reported as a percentage, and onComplete ends the transaction.
     */
    interface TransactionCallback {

        void onProgress(int progressPercentage);

        void onComplete();
    }

    void addCoinsListener(@NonNull CoinsListener listener);

    void applyProductOffer(@NonNull ProductOffer product);

    void applyGift(@NonNull Gift listener);

    List<Offer> getStoreItems();

    void unlockItem(@NonNull String offer, @Nullable TransactionCallback callback);

    boolean isUnlocked(@NonNull String offer);

    long getBalance();


    void claimReward(@NonNull String rewardId, @Nullable TransactionCallback transactionCallback);

    /**
     * Spend coins to purchase an item from store.
     *
     * @param offer id of the offer to purchase
     * @param currency code
     * @param amount cost or price of the offer
     * @param callback callback to call for transaction progress
     */
    void purchaseItem(@NonNull String offer, @NonNull String currency, int amount, @Nullable TransactionCallback callback);

    /**
     * Both bonus methods take an optional balance listener and return a boolean result.
     */
    boolean addBalanceListener(@Nullable BalanceListener listener);

    boolean removeBalanceListener(@Nullable BalanceListener listener);
}
