/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.RequestCallback). Written from this
 * app's callers.
 */
package com.netease.nimlib.sdk;

/** The result of one asynchronous call, delivered on the main thread. */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
