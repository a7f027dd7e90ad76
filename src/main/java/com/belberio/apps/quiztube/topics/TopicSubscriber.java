package com.belberio.apps.quiztube.topics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface TopicSubscriber {
    /** All topic generated from user gender */
    List<String> genderTopics = Collections.unmodifiableList(
            Arrays.asList("gender-male", "gender-female"));

    /**
     * Subscribe to topic.
     * @param topic a valid topic name
     */
    void subscribe(String topic);
}
