package com.belberio.apps.quiztube.connectivity;

/**
 * Represent a network type and subtype
 */
public final class NetworkType {
    private final String type;
    private final String subtype;

    /**
     * Create a network type with a type and subtype (any of them can be empty)
     * @param type the type of network ("wifi", mobile data, etc)
     * @param subtype the subtype of the network if any
     */
    public NetworkType(String type, String subtype) {
        // Null becomes empty so toString() never prints "null", e.g. ("WIFI", null) gives "wifi-".
        this.type = type != null ? type.toLowerCase() : "";
        this.subtype = subtype != null ? subtype.toLowerCase() : "";
    }

    @Override
    public String toString() {
        return type + "-" + subtype;
    }
}
