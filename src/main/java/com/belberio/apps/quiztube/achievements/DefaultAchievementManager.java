/*
 * Holds achievement data in memory, built once in the constructor. For each theme the ThemeStore
 * lists, it creates the same four AchievementData entries with fixed values and badge indexes 0 to
 * 3. Each entry goes both into a flat list and into a per-theme list keyed by theme id.
 */
package com.belberio.apps.quiztube.achievements;

import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DefaultAchievementManager implements AchievementManager {
    private final List<AchievementData> achievements;
    /**
     * Maps a theme id to that theme's four entries, which are the same objects held in
     * achievements.
     */
    private final HashMap<String, List<AchievementData>> achievementsByTheme;
    private final ThemeStore theme;
    private final GiftsStore gifts;
    private final List<Object> observers;

    public DefaultAchievementManager(GiftsStore gifts, ThemeStore theme) {
        Preconditions.checkNotNull(gifts);
        Preconditions.checkNotNull(theme);
        this.gifts = gifts;
        this.theme = theme;
        this.achievements = new ArrayList<>();
        this.achievementsByTheme = new HashMap<>();
        List<ThemeEntry> themes = theme.getThemeList();
        for (int i = 0; i < themes.size(); i++) {
            List<AchievementData> themeAchievements = new ArrayList<>();
            // Ids get the loop index as a suffix so they differ between themes, while the theme
            // name tags each entry.
            String themeName = themes.get(i).getThemeId();
            // Arguments after the theme name are value, goal, stepCount, index, title and tier; 9
            // of 10 here gives AchievementView a 0.9 bar with four markers lit and the bronze
            // tier.
            AchievementData achievement1 = new AchievementData("demoIdNbMatch" + i, themeName, 9, 10, 4, 0, "Match played", 0);
            AchievementData achievement2 = new AchievementData("demoIdQuestionSeen" + i, themeName, 20, 25, 2, 1, "Questions seen", 1);
            AchievementData achievement3 = new AchievementData("demoIdQuestionsAnswered" + i, themeName, 11, 20, 1, 2, "Correct answers", 2);
            AchievementData achievement4 = new AchievementData("demoIdCategoriesUnlocked" + i, themeName, 5, 25, 3, 3, "Unlocked categories", 2);
            themeAchievements.add(achievement1);
            themeAchievements.add(achievement2);
            themeAchievements.add(achievement3);
            themeAchievements.add(achievement4);
            this.achievements.add(achievement1);
            this.achievements.add(achievement2);
            this.achievements.add(achievement3);
            this.achievements.add(achievement4);
            // A repeated theme id replaces the earlier per-theme list, while the flat list keeps
            // both sets of four.
            this.achievementsByTheme.put(themeName, themeAchievements);
        }
        this.observers = new ArrayList<>();
    }
}
