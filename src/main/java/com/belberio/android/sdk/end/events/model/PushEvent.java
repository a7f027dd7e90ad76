package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Push notification event. Its kind is always "push", and it carries only a push name and an
 * action beyond the base fields.
 */
public class PushEvent extends BaseEvent {

    @SerializedName("push")
    private final String push;

    @SerializedName("action")
    private final String action;

    /**
     * Constructor of a push Event.
     *
     * @param id         id of the event
     * @param push       push name
     * @param action     push action
     * @param properties event additional information
     * @param timestamp  timestamp of the event
     */
    public PushEvent(long id,
                     String push,
                     String action,
                     String properties,
                     long timestamp) {
        // This constructor takes a long id, while AdvertisementEvent takes an int.
        super(id, "push", properties, timestamp);

        this.push = push;
        this.action = action;
    }

    public String getPush() {
        return push;
    }

    public String getAction() {
        return action;
    }
}
