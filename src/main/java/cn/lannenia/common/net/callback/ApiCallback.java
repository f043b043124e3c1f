package cn.lannenia.common.net.callback;

import cn.lannenia.common.net.error.ApiError;

/**
 * The outcome of one request, on the main thread: onStart when it is sent, then onSuccess with
 * the answer's bean or onError, then onFinish.
 */
public abstract class ApiCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    public abstract void onError(ApiError error);

    public void onFinish() {
    }
}
