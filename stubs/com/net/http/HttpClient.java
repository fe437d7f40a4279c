package com.net.http;

import android.os.Handler;
import android.os.Looper;

import com.net.http.callback.StringCallback;
import com.net.http.model.Response;
import com.network.http.HttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * Stand-in for the HTTP library's string GET (the library is not served): an asynchronous call
 * through the shared OkHttpClient whose answer goes to a {@link StringCallback} on the main thread.
 */
public class HttpClient {
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static final class GetRequest {
        private final String url;

        GetRequest(String url) {
            this.url = url;
        }

        public void execute(StringCallback callback) {
            Request request = new Request.Builder().url(url).build();
            HttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Response<String> response = new Response<>();
                    response.exception = e;
                    deliver(callback, response, false);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response answer) {
                    Response<String> response = new Response<>();
                    try (okhttp3.Response closing = answer) {
                        response.code = answer.code();
                        response.body = answer.body().string();
                    } catch (IOException e) {
                        response.exception = e;
                    }
                    deliver(callback, response, response.exception == null && answer.isSuccessful());
                }
            });
        }

        private static void deliver(StringCallback callback, Response<String> response, boolean success) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            });
        }
    }
}
