package com.belberio.apps.quiztube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds one quiz theme read by Gson: id, name, two colour strings, a whitelist and its categories.
 * Each category nests its own questions, so deserializing a theme builds the whole theme,
 * category, tier and question tree.
 */
public class Theme {

    @SerializedName("theme_id")
    private String themeId;

    @SerializedName("theme_name")
    private String themeName;

    /**
     * Colour values are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("theme_tl_color")
    private String themeTlColor;

    @SerializedName("theme_br_color")
    private String themeBrColor;

    @SerializedName("whitelist")
    private List<String> whitelist;

    /**
     * Every Category here is built by the same Gson pass that reads this theme.
     */
    @SerializedName("categories")
    private List<Category> categories;

    public Theme() {
       // nothing
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeTlColor() {
        return themeTlColor;
    }

    public String getThemeBrColor() {
        return themeBrColor;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
