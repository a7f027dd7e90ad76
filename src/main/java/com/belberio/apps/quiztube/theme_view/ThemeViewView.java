/*
 * Lists the display operations ThemeViewPresenter calls on the theme screen: profile picture,
 * level progress, lives and next-life timer, coin balance, theme and category lists, dialogs, and
 * the retry, error and loading states. The animate flags on showScore and showTimerState are false
 * for the first draw in start and true for listener updates.
 */
package com.belberio.apps.quiztube.theme_view;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.Theme;

import java.util.List;

public interface ThemeViewView {

    void showProgress(int level, float progress);

    void showScore(int lifes, int maxLifes, boolean animate);

    void showTimer(long time);

    void showTimerState(long balance, boolean animate);

    void openCategory(CategoryEntry entry, ThemeEntry theme);

    void openCategoryWithTheme(CategoryEntry entry, Theme theme);

    void showTheme(ThemeEntry entry);

    void showThemeProgress(ThemeEntry entry, int progress);

    void showMessage(String url);

    void showCategories(List<UserCategoryEntry> entries);

    void showUserCategory(UserCategoryEntry entry);

    void setLoading(boolean loading);

    void hideDialog();

    void hideContent();

    void showEmptyState();

    void showError();

    void showRetry();

    void showUnlockDialog();

    void showLoading();

    void hideLoading();
}
