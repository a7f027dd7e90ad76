/*
 * Builds LocalNotifSchedulerImpl from the application's base context, the profile session and the
 * analytics events; LocalNotifSchedulerFactory calls it.
 */
package com.belberio.apps.quiztube.local_push;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Singleton;

public class LocalPushModule {
    @Singleton LocalNotifScheduler provideLocalNotifScheduler(QuizApp app, ProfileSession userSession, AnalyticsEvents analytics) {
        return new LocalNotifSchedulerImpl(app.getBaseContext(), userSession, analytics);
    }
}
