package cn.lannenia.common.net.callback;

import android.util.Log;

import cn.lannenia.common.net.error.ApiError;

/**
 * An ApiCallback whose default handling ignores the answer and logs an error (no toast).
 */
public class DefaultApiCallback<T> extends ApiCallback<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onError(ApiError error) {
        if (error != null) {
            Log.w("ApiClient", "request failed (" + error.getCode() + "): " + error.getMessage());
        }
    }
}
