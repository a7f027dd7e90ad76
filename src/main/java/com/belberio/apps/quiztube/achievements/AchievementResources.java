/*
 * Static lookup tables that map an achievement's tier and index to a badge colour and drawable.
 * Tiers 0, 1 and 2 use the bronze, silver and gold resources, and each tier holds four badges
 * keyed 0 to 3. getBadge looks up the tier in the outer table, then the index in the inner one.
 */
package com.belberio.apps.quiztube.achievements;

import android.util.SparseArray;

import com.belberio.apps.quiztube.R;

import java.util.HashMap;
import java.util.Map;

public class AchievementResources {
    /**
     * Maps tiers 0, 1 and 2 to their colour resources.
     */
    private static final Map<Integer, Integer> tierColors = new HashMap<Integer, Integer>() {{
        put(0, R.color.bronze_achievement);
        put(1, R.color.silver_achievement);
        put(2, R.color.gold_achievement);
    }};

    private static SparseArray<SparseArray<AchievementBadge>> tierBadges;

    static {
        tierBadges = new SparseArray<>();
        // Keys 0 and 1 are swapped against the drawable numbering, so index 0 shows the second
        // image and index 1 the first; the same holds in every tier.
        tierBadges.put(0, new SparseArray<AchievementBadge>() {{
            put(1, new AchievementBadge(R.color.bronze_achievement, R.drawable.achieve_1___bronze));
            put(0, new AchievementBadge(R.color.bronze_achievement, R.drawable.achieve_2___bronze));
            put(2, new AchievementBadge(R.color.bronze_achievement, R.drawable.achieve_3___bronze));
            put(3, new AchievementBadge(R.color.bronze_achievement, R.drawable.achieve_4___bronze));
        }});
        tierBadges.put(1, new SparseArray<AchievementBadge>() {{
            put(1, new AchievementBadge(R.color.silver_achievement, R.drawable.achieve_1___silver));
            put(0, new AchievementBadge(R.color.silver_achievement, R.drawable.achieve_2___silver));
            put(2, new AchievementBadge(R.color.silver_achievement, R.drawable.achieve_3___silver));
            put(3, new AchievementBadge(R.color.silver_achievement, R.drawable.achieve_4___silver));
        }});
        tierBadges.put(2, new SparseArray<AchievementBadge>() {{
            put(1, new AchievementBadge(R.color.gold_achievement, R.drawable.achieve_1___gold));
            put(0, new AchievementBadge(R.color.gold_achievement, R.drawable.achieve_2___gold));
            put(2, new AchievementBadge(R.color.gold_achievement, R.drawable.achieve_3___gold));
            put(3, new AchievementBadge(R.color.gold_achievement, R.drawable.achieve_4___gold));
        }});
    }

    public static AchievementBadge getBadge(int tier, int index) {
        // An unknown tier makes the outer get return null, so the chained call throws
        // NullPointerException; an unknown index in a known tier returns null.
        return tierBadges.get(tier).get(index);
    }

    /**
     * Pairs a colour resource id with a drawable resource id; AchievementView tints the step
     * markers with the colour and loads the drawable into its medal image.
     */
    public static class AchievementBadge {
        int colorId;
        int drawableId;
        public AchievementBadge(int colorId, int drawableId){
            this.colorId = colorId;
            this.drawableId = drawableId;
        }
        public int getColorId() {return colorId;}
        public int getDrawableId() {return drawableId;}
    }
}
