/*
 * Game settings, prices, daily rewards and store offers that the app reads at runtime, plus
 * fetch() to refresh them from a remote source.
 */
package com.belberio.apps.quiztube.remoteconfig;

import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.solorunner.SuccessType;
import com.belberio.apps.quiztube.store.StoreModels;

import java.util.List;

public interface RemoteConfig
{
    /**
     * Asynchronous in FirebaseRemoteConfig: values change only after its fetch completes.
     */
    void fetch();

    int getTimeToAnswer();
    int getQuestionsPerMatch();

    List<SuccessType> getSuccessTypes();

    List<Gift> getDailyRewards();

    int getSkipPrice();
    int getFiftyFiftyPrice();
    int getCategoryUnlockPrice();

    int getFeatureUnlockLevel( String featureId );

    List<StoreModels.Offer> getStoreItems();

    float getTitleQuestionPercent( int level );

    int getInterstitialInterval();
}
