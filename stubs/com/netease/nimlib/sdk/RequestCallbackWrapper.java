/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.RequestCallbackWrapper). Written from
 * this app's callers.
 */
package com.netease.nimlib.sdk;

/** Folds the three outcomes into one: code 200 is success. */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    /** The code passed with an exception: a local failure, not an answer from a server. */
    static final int CODE_EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(InvocationFuture.CODE_OK, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(CODE_EXCEPTION, null, exception);
    }
}
