/*
 * Holds constants that the rest of the app reads, and cannot be instantiated. When ADS_ENABLED is
 * false, AdManager picks the no-op provider for every network.
 */
package com.valmedor.funnyjokes;

/**
 * Build settings of the app.
 */
public final class AppConfig {

    /**
     * The jokes API; the system property jokes.base_url, read once when this class loads, points
     * it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("jokes.base_url", "http://127.0.0.1:8089/");

    /**
     * Signs every request (see RequestBuilder); the server checks it with the same key.
     */
    public static final String API_KEY = "jokes-api-key";

    public static final boolean ADS_ENABLED = true;

    private AppConfig() {
    }
}
