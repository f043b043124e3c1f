/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.InvocationFuture), the handle every
 * asynchronous service call returns. Written from this app's callers (setCallback).
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the outcome of one call. The callback runs on the main thread, after the call has returned,
 * whether it is set before or after the outcome is known.
 */
public class InvocationFuture<T> {

    public static final int CODE_OK = 200;

    private boolean done;
    private int code;
    private T result;
    private Throwable exception;
    private RequestCallback<T> callback;

    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            dispatch();
        }
    }

    /** Stand-in plumbing (not SDK API): records the outcome; code 200 with no exception is success. */
    public synchronized void complete(int code, T result, Throwable exception) {
        if (done) {
            return;
        }
        done = true;
        this.code = code;
        this.result = result;
        this.exception = exception;
        if (callback != null) {
            dispatch();
        }
    }

    private void dispatch() {
        final RequestCallback<T> cb = callback;
        final int c = code;
        final T r = result;
        final Throwable e = exception;
        callback = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    cb.onException(e);
                } else if (c == CODE_OK) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            }
        });
    }
}
