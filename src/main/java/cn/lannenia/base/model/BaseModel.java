package cn.lannenia.base.model;

import android.content.Context;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the request models: runs a request off the main thread and reports to its callback on
 * the main thread.
 */
public class BaseModel {
    protected final Context context;

    public BaseModel(Context context) {
        this.context = context;
    }

    protected <T> Subscription subscribe(Observable<T> request, Observer<? super T> callback) {
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
