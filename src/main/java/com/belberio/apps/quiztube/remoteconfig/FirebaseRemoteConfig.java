/*
 * Wraps the Firebase Remote Config singleton behind RemoteConfig, with local defaults from
 * RemoteDefaults so every key read here resolves before any fetch. Numeric keys are read as longs
 * and cast to int. JSON keys are parsed lazily with Gson into cached fields, and parse failures
 * fall back to RemoteDefaults constants. A successful fetch activates the new values and clears
 * those caches so the next getter parses again; it rebuilds the store offers at once, because
 * getStoreItems only copies the list. List getters return copies, so callers cannot change the
 * caches.
 */
package com.belberio.apps.quiztube.remoteconfig;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.gifts.GiftsResponse;
import com.belberio.apps.quiztube.solorunner.SuccessType;
import com.belberio.apps.quiztube.store.StoreModels;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class FirebaseRemoteConfig implements RemoteConfig
{
    private final Gson gson;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    /**
     * Null until first use and reset to null after each successful fetch, like cardLevelRatios and
     * dailyRewards.
     */
    private List<SuccessType> successTypes;

    private float[] cardLevelRatios;
    private List<Gift> dailyRewards;
    private ArrayList<StoreModels.Offer> storeItems;

    FirebaseRemoteConfig()
    {
        gson = new Gson();

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // Developer mode is switched off here, so fetch() below picks the 12-hour cache
        // expiration.
        remoteConfig.setConfigSettings( new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build() );

        remoteConfig.setDefaults( RemoteDefaults.defaultValues() );

        storeItems = new ArrayList<>();
        // Built here from the defaults, so getStoreItems has offers even if no fetch ever
        // succeeds.
        buildStoreItems();
    }

    @Override
    public void fetch()
    {
        // 43200 seconds is 12 hours; within that window Firebase may answer from its cache instead
        // of the server.
        final long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()? 0L : 43200L;
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener( new OnCompleteListener<Void>() {

            @Override
            public void onComplete( Task<Void> task )
            {
                if ( task.isSuccessful() )
                {
                    Log.d("FirebaseRemoteC11nM5r", "Fetch RemoteConfig Success");
                    // Activation makes the fetched values visible to getLong and getString; the
                    // caches are then cleared so the next getter parses the new values and does
                    // not return the old parse.
                    remoteConfig.activateFetched();

                    cardLevelRatios = null;
                    successTypes = null;
                    dailyRewards = null;
                    buildStoreItems();
                }
                else
                {
                    Log.d("FirebaseRemoteC11nM5r", "Fetch RemoteConfig failed");
                }
            }
        });
    }

    @Override
    public int getTimeToAnswer()
    {
        long time = remoteConfig.getLong("game_time_to_answer");
        // The cast keeps only the low 32 bits, so a remote value above Integer.MAX_VALUE wraps
        // around.
        return (int) time;
    }

    @Override
    public int getQuestionsPerMatch()
    {
        long nbOfQuestions = remoteConfig.getLong("game_question_number_by_match");
        return (int) nbOfQuestions;
    }

    @Override
    public List<SuccessType> getSuccessTypes()
    {
        if ( successTypes == null )
        {
            final String rules = remoteConfig.getString("game_success_type_rule");
            if ( rules != null )
            {
                try
                {
                    // Any parse exception swaps in RemoteDefaults.SUCCESS_TYPES and is reported to
                    // Crashlytics; that fallback stays cached until the next successful fetch.
                    successTypes = gson.fromJson(rules, RemoteDefaults.SUCCESS_TYPE_LIST_TYPE);
                }
                catch ( Exception e )
                {
                    Log.e("FirebaseRemoteC11nM5r", "getGameSuccessType: error during json parsing", e);
                    Crashlytics.logException( e );
                    successTypes = RemoteDefaults.SUCCESS_TYPES;
                }
            }
            else
            {
                successTypes = RemoteDefaults.SUCCESS_TYPES;
            }
        }
        // Callers get a copy, so they can reorder or edit the list without touching the cache.
        return new ArrayList<>( successTypes );
    }

    @Override
    public List<Gift> getDailyRewards()
    {
        if (dailyRewards == null)
        {
            List<GiftsResponse.GiftEntry> giftList;
            final String rewardString = remoteConfig.getString("daily_reward_definition_list");
            if (rewardString != null)
            {
                try
                {
                    giftList = gson.fromJson(rewardString, RemoteDefaults.REWARD_LIST_TYPE);
                }
                catch (Exception e)
                {
                    Log.e("FirebaseRemoteC11nM5r", "getDailyRewardGiftListDefinition: error during json parsing", e);
                    Crashlytics.logException(e);
                    giftList = RemoteDefaults.DAILY_REWARDS;
                }
            }
            else
            {
                giftList = RemoteDefaults.DAILY_REWARDS;
            }
            dailyRewards = new ArrayList<>();
            // Each remote entry becomes a Gift holding its id, the type mapped by
            // Gift.toStorageType, and its quantity; the converted list is what gets cached.
            for ( GiftsResponse.GiftEntry gift : giftList )
            {
                final GiftsResponse.GiftContent giftContent = gift.getContent();
                final String type = Gift.toStorageType( giftContent.getType() );

                dailyRewards.add( new Gift( gift.getGiftId(), type, giftContent.getQuantity() ));
            }
        }
        return new ArrayList<>( dailyRewards );
    }

    @Override
    public int getSkipPrice()
    {
        long skipPrice = remoteConfig.getLong("price_bonus_skip");
        return (int) skipPrice;
    }

    @Override
    public int getFiftyFiftyPrice()
    {
        long fiftyFiftyPrice = remoteConfig.getLong("price_bonus_fifty_fifty");
        return (int) fiftyFiftyPrice;
    }

    @Override
    public int getCategoryUnlockPrice()
    {
        return (int) remoteConfig.getLong("price_unlock_category");
    }

    @Override
    public int getFeatureUnlockLevel( String idFeature )
    {
        final long level;
        // Only these two ids are known; any other id throws IllegalStateException, and a null id
        // makes the String switch throw NullPointerException.
        switch ( idFeature )
        {
            case "bonus-fifty-fifty":
                level = remoteConfig.getLong("level_unlock_ft_bonus_fifty");
                break;
            case "bonus-skip":
                level = remoteConfig.getLong("level_unlock_ft_bonus_skip");
                break;
            default:
                throw new IllegalStateException( " the id of feature '" + idFeature + "' is unknow." );
        }
        return (int) level;
    }

    @Override
    public List<StoreModels.Offer> getStoreItems()
    {
        return new ArrayList<>( storeItems );
    }

    private void buildStoreItems()
    {
        final long price1 = remoteConfig    .getLong( "price_item_life_1" );
        final long price5 = remoteConfig    .getLong( "price_item_life_5" );
        // Prices are read only when the list is built, so callers see new prices only after a
        // successful fetch rebuilds it.
        final long price6 = remoteConfig    .getLong( "price_item_life_max" );

        // Cleared first, so a rebuild after a fetch replaces the three offers instead of appending
        // three more.
        storeItems.clear();
        storeItems.add( new StoreModels.LivesOffer( "store-item-life-number-1", R.drawable.life_lot_store___2, R.string.store_life_offer_1_life, 1, 0, (int) price1 ));
        storeItems.add( new StoreModels.LivesOffer( "store-item-life-number-5", R.drawable.life_lot_store___3, R.string.store_life_offer_5_lifes, 5, 0, (int) price5));
        storeItems.add( new StoreModels.LivesOffer( "store-item-life-full", R.drawable.life_lot_store___4, R.string.store_life_offer_full_life, -1, 0, (int) price6));
    }

    @Override
    public float getTitleQuestionPercent( int cardLevel )
    {
        if ( cardLevelRatios == null )
        {
            String ratioStrings = remoteConfig.getString( "game_ratio_title_question_by_card_level" );
            float[] ratios;
            try
            {
                // Unlike the other JSON keys, a null parse result also triggers the fallback
                // below, not only an exception.
                ratios = gson.fromJson( ratioStrings, float[].class );
            }
            catch ( Exception e )
            {
                Crashlytics.logException( e );
                ratios = null;
            }

            if ( ratios == null )
            {
                Log.e("FirebaseRemoteC11nM5r", "getPercentOfTitleQuestionByCardLevel: error during json parsing");
                Crashlytics.log("getPercentOfTitleQuestionByCardLevel: error during json parsing");
                ratios = RemoteDefaults.CARD_LEVEL_RATIOS;
            }
            cardLevelRatios = ratios;
        }

        // The level must appear in UserCategoryEntry.levels, but it is then used directly as the
        // array index, not as its position in levels. With the defaults, card level 2 returns 0.4f
        // if 2 is listed; a remote array shorter than cardLevel + 1 throws
        // ArrayIndexOutOfBoundsException.
        final int[] levels = UserCategoryEntry.levels;
        for (int level : levels)
        {
            if ( level == cardLevel )
            {
                return cardLevelRatios[ cardLevel];
            }
        }

        throw new IllegalArgumentException( "The cardlevel is unknown : " + cardLevel);
    }

    @Override
    public int getInterstitialInterval()
    {
        // Cast like the other numeric keys; the default is 3 games.
        return (int) remoteConfig.getLong( "number_of_game_between_two_interstitials" );
    }
}
