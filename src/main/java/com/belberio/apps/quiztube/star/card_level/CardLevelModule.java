/*
 * Holds the view, category and the two levels for one card level-up screen, and supplies them to
 * the dependency graph: getView returns the view, and createPresenter builds a presenter from the
 * stored category and levels.
 */
package com.belberio.apps.quiztube.star.card_level;

import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

class CardLevelModule {

    private final CardLevelUpView view;
    private final CategoryEntry category;
    private final int oldLevel;
    private final int newLevel;


    CardLevelModule(CardLevelUpView view, CategoryEntry category, int oldLevel, int newLevel) {

        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(category);

        this.view = view;
        this.category = category;
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
    }

    CardLevelUpView getView() {
        return view;
    }

    /**
     * Uses the view passed in by the graph, not the stored field, and only the presenter
     * constructor checks the level order.
     */
    CardLevelUpPresenter createPresenter(CardLevelUpView view, ProfileSession profile) {
        return new CardLevelUpPresenter(view, category, oldLevel, newLevel, profile);
    }
}
