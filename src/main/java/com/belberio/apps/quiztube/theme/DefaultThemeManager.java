/*
 * Keeps the player's theme and category state in memory and keeps it in step with a remote theme
 * service. Theme definitions come from ThemeStore, and the player's per-category data sits in
 * selectedCategories, keyed by category id. refreshThemes rebuilds the themes snapshot from both,
 * scoring each theme by how many of its categories are selected and whether any of them is new.
 * Draw, reroll and unlock send the profile id through ThemeService asynchronously, merge the
 * returned entries, rebuild themes, tell the registered ThemeListeners and then call the caller's
 * callback. The star count and next cost are held locally and pushed to listeners when they
 * change.
 */
package com.belberio.apps.quiztube.theme;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileResponse;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultThemeManager implements ThemeManager {

    /**
     * Registered listeners. Every access is guarded by synchronizing on this list, and addListener
     * keeps out null and duplicates.
     */
    private final List<ThemeListener> listeners;
    private final ThemeStore themeStore;

    /**
     * Snapshot replaced wholesale by refreshThemes. It is set in the constructor, so it is
     * non-null afterwards. Only getThemes writes into its elements, through the highlight flag.
     */
    private List<Theme> themes;
    private int stars;
    /**
     * Cost of the next draw or reroll, as last given to setStars. getMaxCategories returns this
     * value, while hasFreeCategorySlots uses the store's maximum instead.
     */
    private int cost;
    /**
     * Player data per category, keyed by category id, so a later entry for the same id replaces
     * the earlier one.
     */
    private Map<String, UserCategoryEntry2> selectedCategories;
    private ThemeService themeService;
    private ProfileSession sessionManager;

    DefaultThemeManager(@NonNull ThemeStore themeStore, @NonNull ThemeService themeService,
                        @NonNull ProfileSession sessionManager) {
        Preconditions.checkNotNull(themeStore);
        Preconditions.checkNotNull(themeService);
        Preconditions.checkNotNull(sessionManager);

        this.themeStore = themeStore;
        this.themeService = themeService;
        this.sessionManager = sessionManager;

        listeners = new ArrayList<>();
        selectedCategories = new HashMap<>();
        // Builds the first themes list so the getters work at once. With nothing selected yet,
        // every theme scores 0 and has no new content.
        refreshThemes();
    }

    @Override
    public int getStars() {
        return stars;
    }

    @Override
    public int getMaxCategories() {
        return cost;
    }

    @Override
    public void setCategories(@NonNull List<UserCategoryEntry2> userCategories) {
        Preconditions.checkNotNull(userCategories);
        // Replaces the selection rather than merging it, so categories missing from the new list
        // are dropped.
        selectedCategories.clear();
        for (UserCategoryEntry2 entry : userCategories) {
            selectedCategories.put(entry.getCategoryId(), entry);
        }

        // Themes are rebuilt before listeners are told, so onThemesChanged receives the updated
        // scores.
        refreshThemes();
        notifyThemeListeners();
    }

    public void setStars(int pStars, int pCost) {
        // Listeners fire only on a real change. Example: with stars 10 and cost 5, setStars(10, 5)
        // does nothing, while setStars(8, 5) notifies with (8, 5).
        if (stars != pStars || cost != pCost) {
            stars = pStars;
            cost = pCost;

            notifyStarListeners();
        }
    }

    /**
     * Launch a draw request
     */
    @Override
    public void drawCategories(@NonNull final DrawCallback callback) {
        // in case we try to launch draw if user have not enough stars
        if (stars < cost) {
            // Example: stars 3 with cost 5 throws here before any request is made. Stars equal to
            // cost is allowed.
            throw new IllegalStateException("it's not possible to launch draw categories if user " +
                    "hasn't enough stars and are not in reroll case");
        }

        // launch the network call
        HashMap<String, List<String>> selectionMap = buildSelectionMap();
        // The request carries the profile id and the theme-to-category-keys map. Results arrive
        // later through the enqueued callback.
        final Call<DrawResponse> dc = themeService.drawThemes(
                new ThemeService.DrawRequest(sessionManager.getProfile().getId(), selectionMap));

        // handle response
        dc.enqueue(new Callback<DrawResponse>() {
            @Override
            public void onResponse(Call<DrawResponse> call, Response<DrawResponse> response) {
                // handle response errors from server
                if (!response.isSuccessful()) {
                    // HTTP CONFLICT (409)
                    if (response.code() == 409) {
                        // Only status 409 maps to onDrawConflict. Every other unsuccessful status
                        // goes to onDrawFailure.
                        callback.onDrawConflict();
                    } else {
                        callback.onDrawFailure();
                    }
                    return;
                }

                DrawResponse drawResponse = response.body();
                // A successful status with no body or no draw list still counts as a failure, and
                // nothing local is changed.
                if (drawResponse == null || drawResponse.getDrawList() == null) {
                    callback.onDrawFailure();
                    return;
                }

                List<UserCategoryEntry2> userCategories = drawResponse.getDrawList();
                // Drawn entries are merged into the existing selection. Unlike a reroll, no
                // earlier category is removed.
                for (UserCategoryEntry2 entry : userCategories) {
                    selectedCategories.put(entry.getCategoryId(), entry);
                }

                refreshThemes();
                notifyThemeListeners();

                // The response's next-draw value becomes the new cost. Star listeners fire after
                // the theme listeners, and only if stars or cost changed.
                setStars(drawResponse.getStars(), drawResponse.getNextDraw());

                List<String> categories = new ArrayList<>();
                for (UserCategoryEntry2 entry : userCategories) {
                    categories.add(entry.getCategoryId());
                }

                // Reports the drawn category ids in the order the server returned them.
                callback.onDrawSuccess(categories);
            }

            @Override
            public void onFailure(Call<DrawResponse> call, Throwable t) {
                // client side error
                callback.onDrawFailure();
            }
        });
    }

    /**
     * Launch a reroll request
     */
    @Override
    public void rerollCategories(@NonNull final RerollCallback callback) {
        // get the user profile
        final ProfileInfo profile = sessionManager.getProfile();
        // Without a profile the reroll fails at once and no request is sent.
        if (profile == null) {
            callback.onRerollFailure();
            return;
        }

        // create the request
        final HashMap<String, List<String>> selectionMap = buildSelectionMap();
        ThemeService.DrawRequest request = new ThemeService.DrawRequest(profile.getId(), selectionMap);

        // launch the network call
        final Call<DrawResult> dc = themeService.redraw(request);

        // handle response
        dc.enqueue(new Callback<DrawResult>() {
            @Override
            public void onResponse(Call<DrawResult> call, Response<DrawResult> response) {
                // handle response errors from server
                if (!response.isSuccessful()) {
                    callback.onRerollFailure();
                    return;
                }

                DrawResult drawResult = response.body();

                // Both the old list and the drawn list must be present. If either is missing, the
                // selection is left untouched.
                if (!isValidDrawResult(drawResult)) {
                    callback.onRerollFailure();
                    return;
                }

                // remove old categories
                for (UserCategoryEntry2 userCategoryEntry : drawResult.getOldList()) {
                    // Old entries are removed before new ones are added, so an id present in both
                    // lists ends up with the new entry.
                    selectedCategories.remove(userCategoryEntry.getCategoryId());
                }

                // add new categories
                final List<UserCategoryEntry2> newCategoryEntries = drawResult.getDrawList();
                final List<String> newCategories = new ArrayList<>();
                for (UserCategoryEntry2 userCategoryEntry : newCategoryEntries) {
                    String categoryId = userCategoryEntry.getCategoryId();
                    selectedCategories.put(categoryId, userCategoryEntry);
                    newCategories.add(categoryId);
                }

                // notify success
                refreshThemes();
                // Theme listeners see the new selection before the caller's success callback runs.
                // A reroll does not change stars or cost here.
                notifyThemeListeners();

                // notify callback that reroll was successfull
                callback.onRerollSuccess(newCategories);
            }

            @Override
            public void onFailure(Call<DrawResult> call, Throwable t) {
                // client side error
                callback.onRerollFailure();
            }
        });
    }

    /**
     * To unlock a locked category
     *
     * @param category the category we want to unlock
     * @param callback the callback to receive success or failure upon completion
     */
    @Override
    public void unlockTheme(@NonNull final String category, @NonNull final UnlockCallback callback) {
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(callback);

        // get the user profile
        final ProfileInfo profile = sessionManager.getProfile();
        // Without a profile the unlock fails at once and no request is sent.
        if (profile == null) {
            callback.onUnlockFailure();
            return;
        }

        // ensure this category is currently locked
        UserCategoryEntry userCategoryEntry = getCategoryEntry(category);
        // Only a category that is currently locked can be unlocked. An already unlocked one fails
        // without a request.
        if (userCategoryEntry.isUnlocked()) {
            callback.onUnlockFailure();
            return;
        }

        // create the request
        ThemeService.CategoryUnlockRequest request =
                new ThemeService.CategoryUnlockRequest(profile.getId(), category);

        // launch the network call
        final Call<ProfileResponse> unlock = themeService.unlockTemporarily(request);

        // handle response
        unlock.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // handle response errors from server
                if (!response.isSuccessful()) {
                    callback.onUnlockFailure();
                    return;
                }

                // handle invalid data
                ProfileResponse profileResponse = response.body();
                // A success status with an empty body is treated as a failure.
                if (profileResponse == null) {
                    callback.onUnlockFailure();
                    return;
                }

                // check each category update
                for (UserCategoryEntry2 entry : profileResponse.getCategories()) {
                    String categoryId = entry.getCategoryId();

                    // Only the requested category is taken from the returned profile, and every
                    // other category in it is ignored. If the requested one is absent, success is
                    // still reported with no local change.
                    if (category.equals(categoryId)) {
                        // update if this category was unlocked
                        selectedCategories.put(categoryId, entry);
                    }
                }

                // notify everyone that theme has been unlocked
                refreshThemes();
                notifyThemeListeners();

                callback.onUnlockSuccess();
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // client side error
                callback.onUnlockFailure();
            }
        });
    }

    @Override
    public void addGiftStars(@NonNull Gift gift) {
        // Only gifts whose type is exactly "stars" are accepted. There is no change check here, so
        // listeners fire even for a value of zero.
        if (gift.getType().equals("stars")) {
            stars += gift.getValue();
            notifyStarListeners();
        } else {
            throw new IllegalArgumentException("Non-star gift");
        }
    }

    @Override
    public void addStars(int nbStarsToIncrement) {
        // Zero or negative amounts throw. Example: with 4 stars, addStars(3) gives 7 and notifies
        // listeners with the unchanged cost.
        if (nbStarsToIncrement > 0) {
            stars += nbStarsToIncrement;
            notifyStarListeners();
        } else {
            throw new IllegalStateException("the nbStarsToIncrement must be positive");
        }
    }

    /**
     * Used only by reroll. Draw does its own null check and needs no old list.
     */
    private boolean isValidDrawResult(DrawResult result) {
        return (result != null && result.getDrawList() != null && result.getOldList() != null);
    }

    /**
     * Maps every theme id to the keys of all categories in that theme, not only the selected ones.
     * Example: theme T with categories a and b gives {T: [a, b]}. Going through getThemes also
     * recomputes each theme's highlight flag.
     */
    private HashMap<String, List<String>> buildSelectionMap() {
        HashMap<String, List<String>> selectionMap = new HashMap<>();
        for (Theme theme : getThemes()) {
            List<String> selectedCategories = new ArrayList<>();
            List<CategoryEntry> categories = theme.getEntry().getCategories();
            for (CategoryEntry entry : categories) {
                selectedCategories.add(entry.getKey());
            }

            String key = theme.getThemeId();
            selectionMap.put(key, selectedCategories);
        }

        return selectionMap;
    }

    /**
     * Builds a fresh list and swaps it in at the end, so copies already handed to listeners are
     * unaffected.
     */
    private void refreshThemes() {
        List<Theme> newThemes = new ArrayList<>();

        List<ThemeEntry> entries = themeStore.getThemeList();
        for (ThemeEntry entry : entries) {
            // first is the number of matching selected categories, second is whether any matched
            // entry is new.
            Pair<Integer, Boolean> result = countCategoryMatches(selectedCategories, entry.getCategories());
            newThemes.add(new Theme(entry, result.first, result.second));
        }

        themes = newThemes;
    }

    /**
     * Converts a {@link CategoryEntry} into a {@link UserCategoryEntry}, filled from the
     * matching selected {@link UserCategoryEntry2}
     *
     * @param categoryEntry the category to convert
     * @return the converted category
     */
    private UserCategoryEntry toUserCategoryEntry(CategoryEntry categoryEntry) {
        // Starts from the static category. When the player has an entry for this key, its fields
        // overwrite the defaults; otherwise the constructor's defaults stay.
        UserCategoryEntry entry = new UserCategoryEntry(categoryEntry);
        String entryKey = categoryEntry.getKey();
        UserCategoryEntry2 userCategoryEntry2 = selectedCategories.get(entryKey);
        if (userCategoryEntry2 != null) {
            entry.setUnlocked(userCategoryEntry2.isUnlocked());
            // Bought is taken from the entry's new flag, play time from its high score, medal from
            // its card level and remaining from its free matches.
            entry.setBought(userCategoryEntry2.isNew());
            entry.setPlayTime(userCategoryEntry2.getHighScore());
            entry.setProgress(userCategoryEntry2.getLevelProgression());
            entry.setMedal(userCategoryEntry2.getCardLevel());
            entry.setRemaining(userCategoryEntry2.getFreeMatches());
        }
        return entry;
    }

    @Override
    public List<UserCategoryEntry> getCategoryEntries(String id) {
        List<UserCategoryEntry> categoryEntries = new ArrayList<>();

        // Reads the theme from the store rather than from the themes snapshot, so the result does
        // not wait on refreshThemes.
        ThemeEntry theme = themeStore.getThemeByName(id);
        List<CategoryEntry> categories = theme.getCategories();
        for (CategoryEntry entry : categories) {
            UserCategoryEntry userCat = toUserCategoryEntry(entry);
            categoryEntries.add(userCat);
        }

        // Sorting by the entries' natural order and then reversing gives descending order.
        Collections.sort(categoryEntries);
        Collections.reverse(categoryEntries);

        return categoryEntries;
    }

    @Override
    @Nullable
    public UserCategoryEntry getCategoryEntry(@NonNull String categoryId) {
        Preconditions.checkNotNull(categoryId);

        // lookup the category
        List<ThemeEntry> themeEntries = themeStore.getThemeList();
        List<CategoryEntry> allCategories = new ArrayList<>();
        for (ThemeEntry themeEntry : themeEntries) {
            allCategories.addAll(themeEntry.getCategories());
        }

        for (CategoryEntry categoryEntry : allCategories) {
            if (categoryId.equals(categoryEntry.getKey())) {
                // match
                return toUserCategoryEntry(categoryEntry);
            }
        }

        return null;
    }


    @Override
    public boolean addListener(ThemeListener listener) {
        synchronized (listeners) {
            // Null and already registered listeners are rejected with false. Short-circuiting
            // means add runs only for a new listener.
            return listener != null && !listeners.contains(listener) && listeners.add(listener);
        }
    }

    @Override
    public boolean removeListener(ThemeListener listener) {
        synchronized (listeners) {
            // Returns false when the listener was not registered.
            return listeners.remove(listener);
        }
    }

    @Override
    public Theme getTheme(@NonNull String id) {
        Preconditions.checkNotNull(id);
        for (int i = 0; i < themes.size(); i++) {
            if (id.equals(themes.get(i).getThemeId())) {
                // Returns a new Theme built from the stored one rather than the snapshot element
                // itself. An unknown id throws.
                return new Theme(themes.get(i));
            }
        }
        throw new IllegalArgumentException("Unknown theme " + id);
    }

    @Override
    public void dismissCategories(@NonNull List<String> categories) {
        Preconditions.checkNotNull(categories);
        // Requires a non-empty list and a logged-in profile before anything is changed.
        Preconditions.checkNotEmpty(categories);
        Preconditions.checkNotNull(sessionManager.getProfile());

        for (String id : categories) {
            UserCategoryEntry2 entry = selectedCategories.get(id);
            // Ids that are not selected are skipped locally but still sent to the server. Themes
            // are not rebuilt here, so a theme's new-content flag keeps its old value until the
            // next refresh.
            if (entry != null) {
                entry.setNew(false);
            }
        }
        ThemeService.CategorySeenRequest c = ThemeService.CategorySeenRequest.create(sessionManager.getProfile().getId(), categories);
        // The outcome is ignored either way, and the local flags stay cleared even if the request
        // fails.
        themeService.markCategorySeen(c).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    @Override
    public void confirmDraw() {
        Call<ProfileResponse> confirmCall = themeService.confirmDraw(sessionManager.getProfile().getId());
        // Both outcomes are only logged; no state, listener or callback is touched.
        confirmCall.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                Log.i("ConfirmDraw", "Draw Confirmed");
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Log.i("ConfirmDraw", "Draw Confirmation failed");
            }
        });
    }

    @Override
    public boolean hasFreeCategorySlots() {
        // Compares against the store's maximum, not the cost from setStars. Example: a maximum of
        // 6 with 5 selected gives true, and with 6 selected gives false.
        int maxCategories = themeStore.getMaxCategories();
        int selectedSize = selectedCategories.size();
        return (selectedSize < maxCategories);
    }

    @Override
    public List<Theme> getThemes() {
        // Only the list is copied; the Theme objects are shared with the snapshot, so the
        // highlight flag set below is written into the stored themes as well.
        List<Theme> newThemes = new ArrayList<>(themes);
        for (Theme theme : newThemes) {
            theme.setHighlighted(false);
            for (UserCategoryEntry entry : getCategoryEntries(theme.getThemeId())) {
                // A theme is highlighted when at least one of its categories is both bought and
                // unlocked. The loop stops at the first such category.
                if ((entry.isBought() && entry.isUnlocked())) {
                    theme.setHighlighted(true);
                    break;
                }
            }
        }
        return newThemes;
    }

    private void notifyThemeListeners() {
        synchronized (listeners) {
            for (ThemeListener listener : listeners) {
                // Each listener gets its own copy of the list, so one listener changing it cannot
                // affect another.
                listener.onThemesChanged(new ArrayList<Theme>(this.themes));
            }
        }
    }

    private void notifyStarListeners() {
        synchronized (listeners) {
            for (ThemeListener listener : listeners) {
                // Every listener receives the current stars and cost together.
                listener.onStarsChanged(stars, cost);
            }
        }
    }

    @NonNull
    private Pair<Integer, Boolean> countCategoryMatches(@NonNull Map<String, UserCategoryEntry2> selectedCategories,
                                                        @NonNull List<CategoryEntry> categories) {
        Pair<Integer, Boolean> result;
        // With an empty selection, every theme scores 0 with no new content, without scanning.
        if (selectedCategories.size() == 0) {
            result = new Pair<>(0, false);
        } else {
            int score = 0;
            boolean newContent = false;
            for (CategoryEntry entry : categories) {
                // Compares each theme category with every selected entry by id. Example:
                // categories a, b and c, with a (new) and c selected, give score 2 and new content
                // true.
                for (Map.Entry<String, UserCategoryEntry2> selected : selectedCategories.entrySet()) {
                    UserCategoryEntry2 userCategoryEntry = selected.getValue();
                    if (userCategoryEntry.getCategoryId().equals(entry.getKey())) {
                        score += 1;
                        if (userCategoryEntry.isNew()) {
                            newContent = true;
                        }
                    }
                }
            }
            result = new Pair<>(score, newContent);
        }
        return result;
    }

}
