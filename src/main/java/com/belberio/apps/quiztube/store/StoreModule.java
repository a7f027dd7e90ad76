/*
 * Supplies the in-app billing objects for dependency injection: one BillingClient built from the
 * application, and a StoreBilling implemented by BillingStore that joins it with coins, themes,
 * event tracking and the profile session and manager. Both providers are marked @Singleton, so a
 * component builds each once.
 */
package com.belberio.apps.quiztube.store;

import com.belberio.android.sdk.inapp.billing.BillingClient;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Singleton;

public class StoreModule {

    @Singleton
    BillingClient provideBillingClient(QuizApp app) {
        return new BillingClient(app);
    }

    @Singleton
    StoreBilling provideStoreBilling(CoinManager coinsManager, ThemeManager themeManager,
            EventTracker eventTracker, BillingClient billingClient, ProfileSession session,
            ProfileManager profileManager) {
        return new BillingStore(coinsManager, themeManager, eventTracker, billingClient, session, profileManager);
    }
}
