package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's string callback (the library is not served); its methods run on the main
 * thread.
 */
public abstract class StringCallback {
    /** A 2xx answer, its body read as a string. */
    public abstract void onSuccess(Response<String> response);

    /** Any other answer, or a failed call. */
    public void onError(Response<String> response) {
    }
}
