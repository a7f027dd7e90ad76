/*
 * Checks the preference-backed onboarding store. Its marks persist across instances built on the
 * same preferences file, and resetAll clears them for later instances too. markAllShown and the
 * pending-onboarding flag are checked against the no-life step.
 */
package com.belberio.apps.quiztube.feature_discovery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureDiscoveryTest {

    /**
     * Every instance in both tests shares this one file, which is what lets a new instance see an
     * earlier mark.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("OnboardingDiscoveryPreferences", Context.MODE_PRIVATE);

    @Test
    public void completedStepStaysCompletedInANewInstanceUntilReset() {
        FeatureDiscovery first = new PreferencesOnboardingManager(prefs);
        assertFalse(first.isCategoryShown());
        // markCategoryShown reports whether it changed anything, so it returns true only the first
        // time.
        assertTrue(first.markCategoryShown());
        assertFalse("a second mark writes nothing", first.markCategoryShown());

        FeatureDiscovery second = new PreferencesOnboardingManager(prefs);
        assertTrue(second.isCategoryShown());

        // A third, fresh instance also sees the reset, so it reached the file and not just this
        // object.
        second.resetAll();
        assertFalse(second.isCategoryShown());
        assertFalse(new PreferencesOnboardingManager(prefs).isCategoryShown());
    }

    @Test
    public void finishingTheTutorialMarksEveryStepButNoLifeAndDailyReward() {
        FeatureDiscovery discovery = new PreferencesOnboardingManager(prefs);
        discovery.markAllShown();
        assertTrue(discovery.isHomeShown() && discovery.isInGameShown() && discovery.isEndHomeShown());
        // markAllShown leaves the daily-reward step unmarked.
        assertFalse(discovery.isDailyRewardShown());

        discovery.scheduleOnboarding();
        assertTrue(discovery.shouldShowPendingOnboarding());
        discovery.markNoLifeShown();
        assertFalse("held back once the no-life step was shown", discovery.shouldShowPendingOnboarding());
    }
}
