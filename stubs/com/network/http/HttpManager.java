package com.network.http;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP library's client holder (the library is not served): the one OkHttpClient
 * that every request of the app goes through, so that cancelling its dispatcher's calls stops them.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
