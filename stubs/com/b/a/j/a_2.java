package com.b.a.j;

import com.network.http.HttpManager;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Stand-in for the download library's GET request (the library is not served): a URL whose call
 * goes through the app's one shared OkHttpClient.
 */
public class a_2<T> {
    public final String url;

    public a_2(String url) {
        this.url = url;
    }

    public Call newCall() {
        return HttpManager.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
    }
}
