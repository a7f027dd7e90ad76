// Stand-in for the maker's End SDK event base (not served by any registry): what every event
// carries, under the keys it is sent with.
package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

public abstract class BaseEvent {

    @SerializedName("id")
    protected final long id;

    @SerializedName("kind")
    protected final String kind;

    @SerializedName("properties")
    protected final String properties;

    @SerializedName("timestamp")
    protected final long timestamp;

    protected BaseEvent(long id, String kind, String properties, long timestamp) {
        this.id = id;
        this.kind = kind;
        this.properties = properties;
        this.timestamp = timestamp;
    }
}
