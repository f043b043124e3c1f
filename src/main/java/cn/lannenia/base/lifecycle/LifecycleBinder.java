package cn.lannenia.base.lifecycle;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.subscriber.ProgressSubscriber;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Subscribers;

/**
 * Subscribes requests on behalf of an owner. When the owner is a LifecycleProvider (an Rx activity
 * or fragment, or a Context that is one) each subscription is ended when the owner is destroyed,
 * so no answer reaches a dead screen; otherwise it runs to its end.
 */
public class LifecycleBinder {

    private static final Func1<Object, Boolean> IS_DESTROY = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object event) {
            return event == ActivityEvent.DESTROY || event == FragmentEvent.DESTROY;
        }
    };

    protected Context context;
    private final Object owner;

    public LifecycleBinder(Context context) {
        this.context = context;
        this.owner = context;
    }

    public LifecycleBinder(LifecycleProvider provider) {
        this.owner = provider;
        if (provider instanceof Context) {
            context = (Context) provider;
        } else if (provider instanceof Fragment) {
            context = ((Fragment) provider).getActivity();
        }
    }

    public <T> Subscription subscribeWithCallback(Observable<T> observable, ApiCallback<T> callback) {
        return subscribe(observable, new ProgressSubscriber<T>(null, callback));
    }

    public <T> Subscription subscribeUntilDestroy(Observable<T> observable, Observer<? super T> observer) {
        return subscribe(observable, Subscribers.from(observer));
    }

    public <T> Subscription subscribeObserver(Observable<T> observable, Observer<? super T> observer) {
        return subscribeUntilDestroy(observable, observer);
    }

    private <T> Subscription subscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        endWithOwner(owner, subscriber);
        return observable.subscribe(subscriber);
    }

    /**
     * Unsubscribes the subscriber when the owner, if it is a LifecycleProvider, is destroyed.
     */
    public static void endWithOwner(Object owner, final Subscriber<?> subscriber) {
        if (owner instanceof LifecycleProvider) {
            subscriber.add(((LifecycleProvider<?>) owner).lifecycle().filter(IS_DESTROY)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            subscriber.unsubscribe();
                        }
                    }));
        }
    }
}
