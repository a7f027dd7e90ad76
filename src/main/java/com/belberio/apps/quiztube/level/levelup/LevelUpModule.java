/*
 * Holds the view and the intent values for one level-up screen, and turns them into a presenter
 * once the app-level dependencies are supplied. getView feeds the component's view provider.
 * providePresenter uses the view argument passed to it, not its own field; in LevelUpComponentImpl
 * both are the same object, taken from getView.
 */
package com.belberio.apps.quiztube.level.levelup;

import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Provide all dependencies for a {@link LevelUpActivity}.
 */
class LevelUpModule {

    private final LevelUpView view;
    private final float oldXpProgress;
    private final float newXpProgress;
    private final int giftsRewarded;

    LevelUpModule(LevelUpView view, float oldXpProgress, float newXpProgress, int giftsRewarded) {
        Preconditions.checkNotNull(view);
        this.view = view;
        this.oldXpProgress = oldXpProgress;
        this.newXpProgress = newXpProgress;
        this.giftsRewarded = giftsRewarded;
    }

    LevelUpView getView() {
        return view;
    }

    LevelUpPresenter providePresenter(LevelUpView view, ProfileSession userProfileRepository, LevelTracker levelManager, RemoteConfig bonusRules) {
        return new LevelUpPresenter(
                view,
                oldXpProgress,
                newXpProgress,
                giftsRewarded,
                userProfileRepository,
                levelManager,
                bonusRules
        );
    }
}
