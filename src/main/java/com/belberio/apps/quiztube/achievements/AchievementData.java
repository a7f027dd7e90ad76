/*
 * Holds one achievement's values, all set once in the constructor and read back through the
 * Achievement getters; DefaultAchievementManager creates four of these per theme, and the id and
 * theme name are stored alongside without a getter.
 */
package com.belberio.apps.quiztube.achievements;

public class AchievementData implements Achievement {
    private String id;
    private String themeName;
    private int value;
    private int goal;
    private int stepCount;
    private int index;
    private String title;
    private int tier;

    /**
     * Values are stored as given with no range checks, so value may exceed goal; AchievementView
     * divides value by goal to get its bar fraction.
     */
    public AchievementData(String id, String themeName, int value, int goal,
                           int stepCount, int index, String title, int tier ) {
        this.id = id;
        this.themeName = themeName;
        this.value = value;
        this.goal = goal;
        this.stepCount = stepCount;
        this.index = index;
        this.title = title;
        this.tier = tier;
    }

    @Override
    public int getValue() {
        return value;
    }
    @Override
    public int getGoal() {
        return goal;
    }
    @Override
    public int getStepCount() {
        return stepCount;
    }
    @Override
    public int getTier() {
        return tier;
    }
    @Override
    public int getIndex() {
        return index;
    }
    @Override
    public String getTitle() {
        return title;
    }
}
