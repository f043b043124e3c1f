package cn.lannenia.common.net.subscriber;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.error.ApiError;
import rx.Subscriber;

/**
 * Hands a request's progress to an ApiCallback: onStart, onSuccess or onError, then onFinish.
 * When the context is a LifecycleProvider (an Rx activity) the request ends with it.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final ApiCallback<T> callback;

    public ProgressSubscriber(Context context, ApiCallback<T> callback) {
        this.callback = callback;
        LifecycleBinder.endWithOwner(context, this);
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onNext(T data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(ApiError.from(e));
        callback.onFinish();
    }

    @Override
    public void onCompleted() {
        callback.onFinish();
    }
}
