/*
 * Provides the app's TopicSubscriber backed by FirebaseMessaging and hooks it to ProfileSession.
 * When the profile becomes null, it calls subscribeToGenderTopics, which calls
 * unsubscribeFromTopic for each genderTopics entry.
 */
package com.belberio.apps.quiztube.topics;

import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class TopicsModule {
    @Singleton @Provides TopicSubscriber provideTopicSubscriber(ProfileSession profileSession) {
        final FirebaseTopicSubscriber subscriber = new FirebaseTopicSubscriber(FirebaseMessaging.getInstance());

        //register to profile session to detect logout
        profileSession.addListener(new ProfileSession.ProfileListener() {
            @Override public void onProfileChanged(ProfileInfo profile) {
                // Only a null profile triggers the call; profile changes with a non-null value are
                // ignored.
                if (profile == null) {
                    //user is not logged
                    subscriber.subscribeToGenderTopics();
                }
            }
        });

        return subscriber;
    }
}
