package com.belberio.apps.quiztube.remoteconfig;

import com.belberio.apps.quiztube.gifts.GiftsResponse;
import com.belberio.apps.quiztube.solorunner.SuccessType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fallback values for remote configuration. The keys in defaultValues must match the keys
 * FirebaseRemoteConfig reads.
 */
final class RemoteDefaults
{
    static final List<SuccessType> SUCCESS_TYPES;

    private static final Gson gson;
    static final Type SUCCESS_TYPE_LIST_TYPE;

    static final List<GiftsResponse.GiftEntry> DAILY_REWARDS;

    static final Type REWARD_LIST_TYPE;

    /**
     * Also used directly by FirebaseRemoteConfig when the remote success-type JSON is missing or
     * fails to parse.
     */
    static
    {
        SUCCESS_TYPES = new ArrayList<>();
        SUCCESS_TYPES.add( new SuccessType( "success-perfect", 0.25f, "#FFCD00" ));
        SUCCESS_TYPES.add( new SuccessType( "success-great"  , 0.60f, "#FFAA00" ));
        SUCCESS_TYPES.add( new SuccessType( "success-good"   , 1.00f, "#FF6800" ));
    }

    static
    {
        // Seven entries with ids daily_reward_1 to daily_reward_7, used as the fallback for
        // getDailyRewards. Their type strings go through Gift.toStorageType when read.
        DAILY_REWARDS = new ArrayList<>();

        GiftsResponse.GiftContent content1 = new GiftsResponse.GiftContent("currency",350);
        DAILY_REWARDS.add(new GiftsResponse.GiftEntry(content1,"daily_reward_1"));

        GiftsResponse.GiftContent content2 = new GiftsResponse.GiftContent("stars",1);
        DAILY_REWARDS.add(new GiftsResponse.GiftEntry(content2,"daily_reward_2"));

        GiftsResponse.GiftContent content3 = new GiftsResponse.GiftContent("lifes",2);
        DAILY_REWARDS.add(new GiftsResponse.GiftEntry(content3,"daily_reward_3"));

        GiftsResponse.GiftContent content4 = new GiftsResponse.GiftContent("currency",500);
        DAILY_REWARDS.add(new GiftsResponse.GiftEntry(content4,"daily_reward_4"));

        GiftsResponse.GiftContent content5 = new GiftsResponse.GiftContent("lifes",3);
        DAILY_REWARDS.add(new GiftsResponse.GiftEntry(content5,"daily_reward_5"));

        GiftsResponse.GiftContent content6 = new GiftsResponse.GiftContent("currency",700);
        DAILY_REWARDS.add(new GiftsResponse.GiftEntry(content6,"daily_reward_6"));

        GiftsResponse.GiftContent content7 = new GiftsResponse.GiftContent("stars",2);
        DAILY_REWARDS.add(new GiftsResponse.GiftEntry(content7,"daily_reward_7"));
    }

    /**
     * getTitleQuestionPercent indexes this array directly by card level, so it covers levels 0 to
     * 3. For example, level 2 gives 0.4.
     */
    static final float[] CARD_LEVEL_RATIOS = new float[]{
            0.f,
            0.2f,
            0.4f,
            0.5f
    };

    /**
     * Static blocks run in text order. defaultValues is only called after all of them have run, so
     * gson and both types are set by then.
     */
    static
    {
        gson = new Gson();
        SUCCESS_TYPE_LIST_TYPE = new TypeToken<List<SuccessType>>(){}.getType();
        REWARD_LIST_TYPE = new TypeToken<List<GiftsResponse.GiftEntry>>(){}.getType();
    }

    static Map<String,Object> defaultValues()
    {
        // Integers placed here come back as long through the numeric reads and are cast to int.
        // Lists and arrays are stored as JSON strings.
        Map<String,Object> map = new HashMap<>();

        // time to answer each game round
        map.put( "game_time_to_answer", 10000);

        // number of questions in a match
        map.put( "game_question_number_by_match", 5);

        // rules of the success ranks for the player
        map.put( "game_success_type_rule", gson.toJson( SUCCESS_TYPES, SUCCESS_TYPE_LIST_TYPE ));

        // price of the 50/50 bonus
        map.put( "price_bonus_fifty_fifty", 150);

        // price of the skip bonus
        map.put( "price_bonus_skip", 200);

        // lvl for unlocking the 50/50 bonus
        map.put( "level_unlock_ft_bonus_fifty", 2);

        // lvl for unlocking the skip question bonus
        map.put( "level_unlock_ft_bonus_skip", 3);

        // price of 1 life
        map.put( "price_item_life_1", 400);

        // price of 5 lifes
        map.put( "price_item_life_5", 1700);

        // price of max possible lifes
        map.put( "price_item_life_max", 2500);

        // ratio of title over question to be shown to the player at each round, for each card level
        map.put( "game_ratio_title_question_by_card_level", gson.toJson( CARD_LEVEL_RATIOS ));

        // price value for the unlocking the possibility to play to a category
        map.put( "price_unlock_category", 12500);

        // number of games played between two interstitials
        map.put( "number_of_game_between_two_interstitials", 3);

        // The seven default rewards as a JSON list, read back by getDailyRewards.
        map.put( "daily_reward_definition_list", gson.toJson( DAILY_REWARDS, REWARD_LIST_TYPE ));

        return map;
    }
}
