package com.belberio.android.sdk.end.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * Event object for advertisement.
 *
 */
public final class AdvertisementEvent extends BaseEvent {

    /**
     * Gson reads and writes each field under its annotated key. Renaming a Java field keeps the
     * JSON format; changing a key string changes it.
     */
    @SerializedName("action")
    protected final String action;

    /**
     * Every field is final and set only in the constructor, so an instance never changes after it
     * is built.
     */
    @SerializedName("ad_network")
    private final String adNetwork;

    @SerializedName("placement")
    private final String placement;

    @SerializedName("advertiser_placement")
    private final String advertiserPlacement;

    @SerializedName("advertisement_id")
    private final String advertisementId;

    @SerializedName("error_code")
    private final String errorCode;

    @SerializedName("error_message")
    private final String errorMessage;

    /**
     * Constructor of an advertisement Event.
     *
     * @param id                   id of the event
     * @param adNetwork            related ad network
     * @param placement            placement of the event
     * @param advertiserPlacement  placement of the advertiser
     * @param action               action of the event
     * @param advertisementId      id of the advertisement
     * @param errorCode            returned error code
     * @param errorMessage         returned error message
     * @param properties           event additional information
     * @param timestamp            timestamp of the event
     */
    public AdvertisementEvent(int id,
                              String adNetwork,
                              String placement,
                              String advertiserPlacement,
                              String action,
                              String advertisementId,
                              String errorCode,
                              String errorMessage,
                              String properties,
                              long timestamp) {
        // The kind is always "advertisement", and callers cannot choose it. Java requires this
        // call before any field is assigned.
        super(id, "advertisement", properties, timestamp);
        this.action = action;
        this.adNetwork = adNetwork;
        this.placement = placement;
        this.advertiserPlacement = advertiserPlacement;
        this.advertisementId = advertisementId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdvertiserPlacement() {
        return advertiserPlacement;
    }

    public String getAction() {
        return action;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // A null field is printed as the text null. The advertisement id appears under the label
        // mAdvertisementUuid.
        return "Event{"
                + "mKind='" + kind + '\''
                + ", mProperties='" + properties + '\''
                + ", mTimestamp='" + timestamp + '\''
                + ", mAdNetwork='" + adNetwork + '\''
                + ", mPlacement='" + placement + '\''
                + ", mAdvertiserPlacement='" + advertiserPlacement + '\''
                + ", mAction='" + action + '\''
                + ", mAdvertisementUuid='" + advertisementId + '\''
                + ", mErrorCode='" + errorCode + '\''
                + ", mErrorMessage='" + errorMessage + '\''
                + '}';
    }
}
