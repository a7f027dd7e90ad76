package com.belberio.apps.quiztube.theme;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.CategoryQuizzes;

import java.util.List;

/**
 * Interface to store and retrieve themes.
 */
public interface ThemeStore {

    /**
     *
     * @return the current list of themes from the {@link ThemeStore}
     */
    List<ThemeEntry> getThemeList();

    /**
     *
     * @param id the id of the {@link ThemeEntry}
     * @return the {@link ThemeEntry} for this id
     */
    ThemeEntry getThemeByName(String id);

    /**
     *
     * @return the maximum number of categories
     */
    int getMaxCategories();

    /**
     *
     * @param categoryName the name of the {@link CategoryEntry}
     * @return the {@link CategoryEntry} for this name
     */
    CategoryEntry getCategoryByName(String categoryName);

    /**
     *
     * @param themeId the id of the {@link ThemeEntry}
     * @return the quizzes that are inside the {@link ThemeEntry}
     */
    CategoryQuizzes getThemeDetails(String themeId);
}
