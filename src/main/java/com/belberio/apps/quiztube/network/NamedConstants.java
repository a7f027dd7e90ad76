package com.belberio.apps.quiztube.network;

/**
 * Names under which values of a common type are bound in the graph.
 */
public final class NamedConstants {

    public static final String URL_BACKEND = "url_backend";

    private NamedConstants() {
    }
}
