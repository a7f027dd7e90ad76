/*
 * Decides what the level-up screen shows and reacts to its events, keeping the profile read on the
 * last load. The constructor checks its dependencies and loads the profile at once, so the view
 * must accept calls during construction. loadProfile either sends the view to authentication or
 * fills in the name, picture, level, unlocked bonuses and gift count. The activity then reports
 * the end of the entrance animation and the button clicks, which become the progress animation,
 * opening gifts or closing.
 */
package com.belberio.apps.quiztube.level.levelup;

import android.text.TextUtils;

import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.util.Preconditions;

class LevelUpPresenter {

    private final LevelUpView view;
    private final ProfileSession userProfileRepository;
    private final LevelTracker levelManager;
    private final RemoteConfig bonusRules;

    private float oldXpProgress;
    private float newXpProgress;
    private int giftsRewarded;

    private ProfileInfo userProfile;

    LevelUpPresenter(
            LevelUpView view,
            float oldXpProgress,
            float newXpProgress,
            int giftsRewarded,
            ProfileSession userProfileRepository,
            LevelTracker levelManager,
            RemoteConfig bonusRules) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(userProfileRepository);
        Preconditions.checkNotNull(levelManager);
        Preconditions.checkNotNull(bonusRules);

        this.view = view;
        this.oldXpProgress = oldXpProgress;
        this.newXpProgress = newXpProgress;
        this.giftsRewarded = giftsRewarded;
        this.userProfileRepository = userProfileRepository;
        this.levelManager = levelManager;
        this.bonusRules = bonusRules;

        // Load profile
        // This should always call the view.
        loadProfile();
    }

    void loadProfile() {
        userProfile = userProfileRepository.getProfile();

        if (userProfile == null) {
            view.openAuthentication();
        } else {
            showProfile();
        }
    }

    void onEntranceAnimationEnd() {
        view.animateProgress(oldXpProgress, newXpProgress);
    }

    void onNoUserProfile() {
        view.close();
    }

    void onGiftClicked() {
        view.openGifts();
        view.close();
    }

    private void showProfile() {
        final String userName;

        String tempName = userProfile.getName();
        // Empty and null names both become null, so the view's guest fallback applies.
        if (TextUtils.isEmpty(tempName)) {
            userName = null;
        } else {
            userName = tempName;
        }

        view.showUserName(userName);

        // Show user thumbnail
        view.showThumbnail(userProfile.getPictureUrl());

        // Show level
        int currentLevel = levelManager.getLevel();

        // The view starts one level below the tracker's current level, at the old progress; for
        // example, tracker level 5 shows level 4 before animateProgress runs.
        view.showLevel(currentLevel - 1, oldXpProgress);

        // Show unlocked features
        String feature50UnlockLevel = "bonus-fifty-fifty";
        // A bonus counts as newly unlocked only when the current level exactly equals its unlock
        // level from the remote config; with an unlock level of 5, level 5 shows it and level 6
        // does not.
        if (currentLevel == bonusRules.getFeatureUnlockLevel(feature50UnlockLevel)) {
            view.showBonus(feature50UnlockLevel);
        }

        String featureSkipUnlockLevel = "bonus-skip";
        if (currentLevel == bonusRules.getFeatureUnlockLevel(featureSkipUnlockLevel)) {
            view.showBonus(featureSkipUnlockLevel);
        }

        // Show gift
        if (giftsRewarded != 0) {
            view.showGiftNumber(giftsRewarded);
        }
    }
}
