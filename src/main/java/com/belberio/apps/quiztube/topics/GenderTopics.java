package com.belberio.apps.quiztube.topics;

public final class GenderTopics {

    /**
     * Converts gender to proper topic name.
     * @param gender the gender
     * @return the topic name or null if unsupported
     */
    public static String topicForGender(String gender) {
        String topic = null;

        // Case-insensitive match on the full word or first letter, so "Male" and "M" both match.
        // Null or any other value returns null.
        if ("male".equalsIgnoreCase(gender)
                || "m".equalsIgnoreCase(gender)) {
            topic = "gender-male";
        } else if ("female".equalsIgnoreCase(gender)
                || "f".equalsIgnoreCase(gender)) {
            topic = "gender-female";
        }

        return topic;
    }
}
