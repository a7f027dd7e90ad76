package com.belberio.apps.quiztube.topics;

import com.belberio.apps.quiztube.util.Preconditions;
import com.google.firebase.messaging.FirebaseMessaging;

class FirebaseTopicSubscriber implements TopicSubscriber {
    private final FirebaseMessaging firebaseMessaging;

    FirebaseTopicSubscriber(FirebaseMessaging firebaseMessaging) {
        // Fails at construction rather than on the first subscribe call.
        Preconditions.checkNotNull(firebaseMessaging);
        this.firebaseMessaging = firebaseMessaging;
    }

    @Override public void subscribe(String topic) {
        firebaseMessaging.subscribeToTopic(topic);
    }

    /**
     * Calls unsubscribeFromTopic once per genderTopics entry, in list order. This method is not on TopicSubscriber,
     * so callers need this concrete type.
     */
    public void subscribeToGenderTopics() {
        for (int i = 0, size = genderTopics.size(); i < size; i++) {
            String gender = genderTopics.get(i);
            firebaseMessaging.unsubscribeFromTopic(gender);
        }
    }
}
