package com.belberio.apps.quiztube.theme;

import android.support.annotation.NonNull;

import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.belberio.apps.quiztube.gifts.Gift;

import java.util.List;

/**
 * Interface to provide methods to manage themes, categories and stars.
 */
public interface ThemeManager {

    interface UnlockCallback {
        /**
         * In DefaultThemeManager this comes after listeners are told of the unlocked category.
         */
        void onUnlockSuccess();

        /**
         * Also called when there is no profile or the category is already unlocked, with no
         * network call.
         */
        void onUnlockFailure();
    }

    /**
     * Callback for drawing new categories
     */
    interface DrawCallback {
        /**
         * Ids of the drawn categories, in server order, already merged into the selection.
         */
        void onDrawSuccess(List<String> categories);

        /**
         * Any server error other than 409, a missing body or draw list, or a network failure.
         */
        void onDrawFailure();

        /**
         * Called for an HTTP 409 response; nothing changes locally.
         */
        void onDrawConflict();
    }

    /**
     * Callback for rerolling old categories
     */
    interface RerollCallback {
        /**
         * Lists only the new ids; the replaced categories have already been removed.
         */
        void onRerollSuccess(List<String> newCategories);

        /**
         * No local state changes on failure, including when there is no profile.
         */
        void onRerollFailure();
    }

    /**
     * Listener to get {@link ThemeManager} theme and star changes.
     */
    interface ThemeListener {
        /**
         * Receives a copy of the theme list.
         */
        void onThemesChanged(List<Theme> categories);

        /**
         * cost is the price of the next draw or reroll, the same value as getMaxCategories.
         */
        void onStarsChanged(int stars, int cost);
    }

    /**
     * Unlock a category that is currently locked.
     *
     * @param userCategoryEntry the id of the category to unlock
     */
    void unlockTheme(String userCategoryEntry, UnlockCallback callback);

    /**
     * Set the categories that are currently selected
     *
     * @param userCategoryEntry the categories to be set
     */
    void setCategories(List<UserCategoryEntry2> userCategoryEntry);

    /**
     * @return true if fewer categories are selected than the maximum, false otherwise
     */
    boolean hasFreeCategorySlots();

    /**
     * Get the category entries of a theme
     *
     * @param category The theme id
     * @return The category entries
     */
    List<UserCategoryEntry> getCategoryEntries(String category);

    /**
     * Get the user entry of a category
     *
     * @param categoryId the category Id to lookup
     * @return the category entry, or null if unknown
     */
    UserCategoryEntry getCategoryEntry(@NonNull String categoryId);

    /**
     * @return the cost of the next draw or reroll
     */
    int getMaxCategories();

    /**
     * Mark the given categories as seen
     *
     * @param categories list of categories.
     */

    void dismissCategories(@NonNull List<String> categories);

    /**
     * Add a {@link ThemeListener} to listen to theme changes.
     * Registering already registered {@link ThemeListener} has no effect.
     *
     * @param listener to add.
     * @return {@code true} if listener has been registered.
     */
    boolean addListener(ThemeListener listener);

    /**
     * Remove a {@link ThemeListener} from listen to theme changes.
     * Removing already removed {@link ThemeListener} has no effect.
     *
     * @param listener to remove.
     * @return {@code true} if listener has been removed.
     */
    boolean removeListener(ThemeListener listener);

    /**
     * Launch the draw request
     */
    void drawCategories(DrawCallback callback);

    /**
     * Launch the redraw request
     */
    void rerollCategories(RerollCallback callback);

    /**
     * @return the {@link Theme} for the specified Id.
     */
    Theme getTheme(String themeId);

    /**
     * Confirm user Draw
     */
    void confirmDraw();

    /**
     * @return The list of themes
     */
    List<Theme> getThemes();

    /**
     * Updates the number of stars and the cost
     * for the next draw or reroll.
     */
    void setStars(int stars, int cost);

    /**
     * @return The number of stars that the player currently has
     */
    int getStars();

    /**
     * Give the player his gift
     *
     * @param gift: The gift earned by the player
     */
    void addGiftStars(@NonNull Gift gift);

    /**
     * Adds stars to the player
     */
    void addStars(int nbStars);
}
