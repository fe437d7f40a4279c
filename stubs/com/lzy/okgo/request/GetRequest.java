package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * Stand-in for OkGo's GET request (the library is not served): a URL whose call goes through the
 * app's one shared OkHttpClient, run by a download task or executed with a {@link StringCallback}
 * that gets the answer on the main thread.
 */
public class GetRequest<T> {
    public final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
    }

    public void execute(StringCallback callback) {
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<>(), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) {
                Response<String> response = new Response<>();
                boolean read = true;
                try (okhttp3.Response closing = answer) {
                    response.body = answer.body().string();
                } catch (IOException e) {
                    read = false;
                }
                deliver(callback, response, read && answer.isSuccessful());
            }
        });
    }

    private static void deliver(StringCallback callback, Response<String> response, boolean success) {
        HttpUtils.runOnUiThread(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
