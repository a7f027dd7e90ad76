/*
 * Holds one quiz category read by Gson: an id and name, its questions grouped by reward tier, a
 * list of category answers and a whitelist of strings.
 */
package com.belberio.apps.quiztube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * The questions key must hold a JSON object with tier keys, not an array, because it maps to
     * RewardTiers.
     */
    @SerializedName("questions")
    private RewardTiers questions;

    @SerializedName("category_answers")
    private List<String> categoryAnswers;

    @SerializedName("whitelist")
    private List<String> whitelist;

    public Category() {
        // nothing
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public RewardTiers getQuestions() {
        return questions;
    }

    public List<String> getCategoryAnswers() {
        return categoryAnswers;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }
}
