package com.belberio.apps.quiztube.network;

/**
 * URLs to servers
 */
public class ServerUrls {

    /**
     * Retrofit needs this base URL to end with a slash.
     */
    public static String apiUrl() {
        return "https://api.trivia-host.example/";
    }

    public static String eventUrl() {
        return "https://event.trivia-host.example/";
    }

    public static String cdnUrl() {
        return "https://cdn.trivia-host.example/";
    }
}
