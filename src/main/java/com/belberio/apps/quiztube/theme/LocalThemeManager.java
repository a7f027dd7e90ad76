/*
 * Serves theme and category data from JSON files bundled in the app's assets, as a ThemeStore. On
 * construction it reads the theme index, drops the themes and categories not whitelisted for the
 * user's country, turns the rest into ThemeEntry objects, and gathers all of their categories into
 * one flat list for lookups by key. A category's question file is read only on the first
 * getThemeDetails call for it; the file is turned into tiered quiz lists and then cached by
 * category id for the manager's lifetime. The theme and category lists are filled in the
 * constructor only, so every lookup sees the country filter applied at that moment.
 */
package com.belberio.apps.quiztube.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.belberio.apps.quiztube.Category;
import com.belberio.apps.quiztube.Question;
import com.belberio.apps.quiztube.RewardTiers;
import com.belberio.apps.quiztube.Theme;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.questions.QuizEntry;
import com.belberio.apps.quiztube.questions.QuizEntryMapper;
import com.belberio.apps.quiztube.utils.UserIdReader;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class LocalThemeManager implements ThemeStore {
    /**
     * Kept to open asset files on later cache misses and to read the user's country code.
     */
    private final Context context;
    private final List<ThemeEntry> themes;
    private final List<CategoryEntry> categories;
    /**
     * Maps a category id to its built quizzes; entries are added on first request and never
     * removed.
     */
    private final Map<String, CategoryQuizzes> categoryCache;

    private final Gson gson;
    /**
     * TypeToken keeps the generic element type, so Gson builds a List of Theme objects instead of
     * untyped maps.
     */
    final Type themeListType = new TypeToken<List<Theme>>() {
    }.getType();
    final Type categoryType = new TypeToken<Category>() {
    }.getType();

    LocalThemeManager(Context context) {
        Preconditions.checkNotNull(context);
        this.context = context;
        this.themes = new ArrayList<>();
        this.categories = new ArrayList<>();
        categoryCache = new HashMap<>();
        gson = new Gson();

        // Every lookup relies on this having filled the lists, so the constructor does the asset
        // reading and JSON parsing on the calling thread.
        refreshData();
    }

    @Override
    public List<ThemeEntry> getThemeList() {
        // Returns the internal list itself, not a copy.
        return this.themes;
    }

    @Override
    public ThemeEntry getThemeByName(String themeName) {
        // Linear scan by theme id; an unknown id, or one removed by the country filter, ends in
        // the exception below, and a null name matches nothing and ends the same way.
        for (ThemeEntry themeEntry : this.themes) {
            if (themeEntry.getThemeId().equals(themeName)) {
                return themeEntry;
            }
        }
        throw new IllegalArgumentException("Unexpected theme id. Found:" + themeName);
    }

    @Override
    public CategoryEntry getCategoryByName(String categoryName) {
        Preconditions.checkNotNull(categoryName);
        // Searches the flat list of all kept categories, so the key must belong to a theme that
        // survived filtering.
        for (CategoryEntry categoryEntry : this.categories) {
            if (categoryEntry.getKey().equals(categoryName)) {
                return categoryEntry;
            }
        }
        throw new IllegalArgumentException("Unexpected category id. Found:" + categoryName);
    }

    @Override
    public CategoryQuizzes getThemeDetails(String categoryId) {
        Preconditions.checkNotNull(categoryId);

        CategoryQuizzes category;

        // The first call for an id reads and parses the file; later calls return the same cached
        // object.
        if (this.categoryCache.containsKey(categoryId)) {
            category = this.categoryCache.get(categoryId);
        } else {
            // buildCategory resolves the id through getCategoryByName, so a category filtered out
            // for this country fails here even if its file exists.
            category = buildCategory(readCategoryFile(context, categoryId));
            this.categoryCache.put(categoryId, category);
        }
        return category;
    }

    @Override
    public int getMaxCategories() {
        // Counts the categories of every kept theme after country filtering, not the categories in
        // the asset files.
        return categories.size();
    }

    private void refreshData() {
        List<Theme> responses = readThemesFile(this.context);
        List<Theme> filteredThemes = filterByCountry(context, responses);
        List<ThemeEntry> tempList = buildThemeEntries(filteredThemes);

        // Clears and refills the existing list objects instead of replacing them, so references
        // handed out earlier see the new contents.
        this.themes.clear();
        this.themes.addAll(tempList);
        this.categories.clear();

        for (ThemeEntry themeEntry : tempList) {
            // getCategories hands back a copy, so the flat list does not share storage with the
            // theme entries.
            this.categories.addAll(themeEntry.getCategories());
        }
    }

    private List<Theme> filterByCountry(Context context, List<Theme> themes) {
        String locale = UserIdReader.getCountryCode(context);
        String countryCode;

        // Only FR, CH and BE are honoured, in any case; everything else, including a null code,
        // falls back to US. For example "de" gives "US".
        if (locale != null
                && ("FR".equalsIgnoreCase(locale)
                || "CH".equalsIgnoreCase(locale)
                || "BE".equalsIgnoreCase(locale))) {
            countryCode = locale;

        } else {
            countryCode = "US";
        }
        // Normalises the case for the whitelist checks, e.g. "fr" becomes "FR".
        countryCode = countryCode.toUpperCase();

        // Removes entries in place through the iterators, so the list passed in is changed and
        // then returned. A theme whose whitelist contains the code keeps only its whitelisted
        // categories.
        Iterator<Theme> iterator = themes.iterator();
        while (iterator.hasNext()) {
            Theme theme = iterator.next();
            if (theme.getWhitelist().contains(countryCode)) {
                Iterator<Category> iterator2 = theme.getCategories().iterator();
                while (iterator2.hasNext()) {
                    Category category = iterator2.next();
                    if (!category.getWhitelist().contains(countryCode)) {
                        iterator2.remove();
                    }
                }
            } else {
                iterator.remove();
            }
        }

        return themes;
    }

    private List<ThemeEntry> buildThemeEntries(List<Theme> themes) {
        List<ThemeEntry> entries = new ArrayList<>();

        Theme themeResponse;

        for (int i = 0; i < themes.size(); i++) {
            themeResponse = themes.get(i);

            List<Category> categoryResponseList = themeResponse.getCategories();

            // A theme whose category list is null is skipped entirely.
            if (categoryResponseList != null) {
                List<CategoryEntry> categories = new ArrayList<>(categoryResponseList.size());

                for (int j = 0; j < categoryResponseList.size(); j++) {
                    Category categoryResponse = categoryResponseList.get(j);

                    CategoryEntry category = new CategoryEntry(
                            themeResponse.getThemeId(),
                            categoryResponse.getCategoryId(),
                            categoryResponse.getCategoryName());

                    categories.add(category);
                }

                // Themes left with no categories are dropped, since the ThemeEntry constructor
                // rejects an empty category list. Color.parseColor throws IllegalArgumentException
                // on a color string it cannot parse.
                if (!categories.isEmpty()) {
                    ThemeEntry theme = new ThemeEntry(
                            themeResponse.getThemeId(),
                            themeResponse.getThemeName(),
                            categories,
                            Color.parseColor(themeResponse.getThemeTlColor()),
                            Color.parseColor(themeResponse.getThemeBrColor()),
                            themeResponse.getWhitelist());

                    entries.add(theme);
                }
            }
        }

        return entries;
    }

    private CategoryQuizzes buildCategory(Category categoryQuestions) {
        Preconditions.checkNotNull(categoryQuestions);
        CategoryQuizzes category;

        // The tiers object must be present; without it the category has no questions at all.
        final RewardTiers categoryLevels = categoryQuestions.getQuestions();
        if (categoryLevels == null) {
            throw new IllegalStateException(
                    "the CategoryQuestions inside categoryId : '" + categoryQuestions.getCategoryId() + "' is null");
        }
        Map<String, ArrayList<QuizEntry>> trees = new HashMap<>();

        List<Question> questionResponses = categoryLevels.getWhiteItems();
        // The white tier is the only one required to be non-empty; a missing copper, silver or
        // gold tier becomes an empty list through toQuizEntries.
        if (questionResponses == null || questionResponses.isEmpty()) {
            throw new IllegalStateException(
                    "the QuizEntryResponse of White Level inside categoryId : '" + categoryQuestions.getCategoryId() + "' is null or empty");
        }
        trees.put("white", toQuizEntries(questionResponses));

        trees.put("copper", toQuizEntries(categoryLevels.getCopperItems()));

        trees.put("silver", toQuizEntries(categoryLevels.getSilverItems()));

        trees.put("gold", toQuizEntries(categoryLevels.getGoldItems()));

        // The category entry is looked up again by id, so a category outside the filtered list
        // throws here.
        category = new CategoryQuizzes(getCategoryByName(categoryQuestions.getCategoryId()), trees, categoryQuestions.getCategoryAnswers());


        return category;
    }

    private ArrayList<QuizEntry> toQuizEntries(List<Question> questionResponses) {
        ArrayList<QuizEntry> quizEntries = new ArrayList<>();

        // A null tier yields an empty list, never null.
        if (questionResponses != null) {
            for (Question questionResponse : questionResponses) {
                QuizEntry quizEntry = QuizEntryMapper.toQuizEntry(questionResponse);
                quizEntries.add(quizEntry);
            }
        }

        return quizEntries;
    }

    private List<Theme> readThemesFile(Context context) {

        String json;
        try {
            InputStream is = context.getAssets().open("split_export_themes/themes-files.json");
            // The buffer is sized from available() and filled with a single read call before the
            // bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            Log.e("LocalThemeManager", "mockThemesResponse: ", ex);
            // On a read failure the error is logged and null is returned instead of a list.
            return null;
        }

        return gson.fromJson(json, themeListType);
    }

    private Category readCategoryFile(Context context, String id) {

        String json;
        try {
            // The file name comes straight from the category id, e.g. id "history" opens
            // split_export_themes/categories/history.json.
            InputStream is = context.getAssets().open("split_export_themes/categories/" + id + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            Log.e("LocalThemeManager", "mockThemesResponse: ", ex);
            // On a read failure the error is logged and null is returned, which buildCategory then
            // rejects through its null check.
            return null;
        }

        return gson.fromJson(json, categoryType);
    }
}
