/*
 * Supplies a DefaultAchievementManager built from the theme and gifts stores; the constructor
 * takes gifts first, then theme.
 */
package com.belberio.apps.quiztube.achievements;

import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.theme.ThemeStore;

import javax.inject.Singleton;

public class AchievementModule {
    @Singleton
    AchievementManager provideAchievementManager(ThemeStore theme, GiftsStore gifts) {
        return new DefaultAchievementManager(gifts, theme);
    }
}
