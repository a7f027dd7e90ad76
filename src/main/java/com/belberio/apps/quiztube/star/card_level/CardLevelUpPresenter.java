/*
 * Drives the card level-up screen: display draws the old level and the category badge, animate
 * starts the view animation, upgrade switches to the new level, and dismiss closes the view. The
 * upgraded flag makes a later display call draw the badge at the new level instead of the old one.
 */
package com.belberio.apps.quiztube.star.card_level;

import android.content.Context;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.CategoryHelper;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

class CardLevelUpPresenter {

    private final CategoryEntry category;
    private final CardLevelUpView view;
    private final int oldLevel;
    private final int newLevel;
    private final ProfileSession progress;
    private boolean upgraded = false;

    public CardLevelUpPresenter(CardLevelUpView view, CategoryEntry category, int oldLevel,
                                int newLevel, ProfileSession progress) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(progress);
        Preconditions.checkNotNull(category);

        // Rejects equal or lower targets, so old 2 with new 2 throws and a level-up always rises
        // by at least one.
        if (newLevel <= oldLevel) {
            throw new IllegalStateException("You does't launch CardLevelUp with " +
                    "newCardLevelCategory inferior or equals oldCardLevelCategory");
        }

        this.view = view;
        this.category = category;
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
        this.progress = progress;
    }

    void display(Context context) {
        // With no profile in the session, the level is hidden and no badge is drawn.
        if (progress.getProfile() == null) {
            view.hideLevel();
        } else {
            // old level
            view.showLevel(oldLevel);

            // show category level
            String imageUrl = CategoryHelper.buildImageUrl(context, category, false, true);

            if (upgraded == false) {
                view.showCategoryLevel(imageUrl, oldLevel);
            } else {
                view.showCategoryLevel(imageUrl, newLevel);
            }
        }
    }

    void animate() {
        view.startAnimation();
    }

    /**
     * Only the flag and the new-level label change here; the badge switches to the new level on
     * the next display call.
     */
    void upgrade() {
        upgraded = true;
        view.showNewLevel(newLevel);
    }

    void dismiss() {
        view.close();
    }
}
