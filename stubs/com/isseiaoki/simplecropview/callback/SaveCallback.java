/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: the
 * save callback, onSuccess() or onError().
 */
package com.isseiaoki.simplecropview.callback;

public interface SaveCallback {
    void onSuccess();

    void onError();
}
