package com.belberio.apps.quiztube.network;

/**
 * URLs to servers. Each can be pointed elsewhere, such as at a server on this machine, by the
 * system property named beside it.
 */
public class ServerUrls {

    /**
     * Retrofit needs this base URL to end with a slash.
     */
    public static String apiUrl() {
        return System.getProperty("quiztube.api.url", "https://api.trivia-host.example/");
    }

    public static String eventUrl() {
        return System.getProperty("quiztube.event.url", "https://event.trivia-host.example/");
    }

    public static String cdnUrl() {
        return System.getProperty("quiztube.cdn.url", "https://cdn.trivia-host.example/");
    }
}
