package cn.lannenia.coupon.main.fragment.main;

import android.content.Context;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.UpdateBean;
import cn.lannenia.coupon.model.bean.mainpage.MainPageSub;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.DeviceInfo;
import cn.lannenia.coupon.util.JsonUtils;

/**
 * 首页逻辑
 */
public class MainPresenter {
    private MainPageRepository mainPageModel;
    private MainPageCallback view;

    public MainPresenter(Context context, MainPageCallback view) {
        mainPageModel = new MainPageRepository(context);
        this.view = view;
    }

    /**
     * Reads the cached home page and passes it to the view with isFromNetwork false. Nothing is
     * passed when the read or parse throws.
     */
    void loadCachedMainPage() {
        Observable.create(new Observable.OnSubscribe<MainPageSub>() {
            @Override
            public void call(Subscriber<? super MainPageSub> subscriber) {
                String data = DBHelper.getCacheDataByKey("home_page");
                // A missing or empty cache entry is passed to the view as null instead of being
                // parsed.
                MainPageSub dataBean = data != null && !TextUtils.isEmpty(data) ? JsonUtils.fromJson(data, MainPageSub.class) : null;
                subscriber.onNext(dataBean);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MainPageSub>() {
                    @Override
                    public void call(MainPageSub mainPageSub) {
                        view.onMainPageLoaded(mainPageSub, false);
                    }
                }, new Action1<Throwable>() {
                    // Errors are ignored, so a failed read or parse leaves the view without any
                    // callback.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void requestMainPage(final Context context) {
        mainPageModel.loadMainPage(context, new DefaultApiCallback<MainPageSub>() {
            @Override
            public void onFailure(ApiError error) {
                super.onFailure(error);
                view.onError(error);
            }

            @Override
            public void onSuccess(MainPageSub result) {
                super.onSuccess(result);
                // A response counts as loaded only if it has at least one product content item. A
                // null or empty response goes to the failure path.
                if (result != null && result.getProducts() != null && result.getProducts().getContent() != null && result.getProducts().getContent().size() > 0) {
                    view.onMainPageLoaded(result, true);

                    // The cache is written after the view is notified and only for non-empty
                    // results, so the cache never holds an empty page.
                    DBHelper.insertCacheData("home_page", JsonUtils.toJson(result));
                } else {
                    // This calls this callback's own onFailure, so view.onError receives null.
                    onFailure((ApiError) null);
                }
            }
        });
    }

    public void checkUpdate(final Context context) {
        mainPageModel.checkUpdate(context, new DefaultApiCallback<UpdateBean>() {
            @Override
            public void onFailure(ApiError error) {
                super.onFailure(error);
            }

            @Override
            public void onSuccess(UpdateBean result) {
                super.onSuccess(result);
                if (result != null) {
                    DeviceInfo deviceInfo = new DeviceInfo(context);
                    int currentCode = deviceInfo.getVersionCode();
                    int newestCode = result.getVercode();
                    // Example: installed 42, server 43 offers the update and stores 43 and its
                    // name. Server 42 or lower stores 0 and "", clearing any earlier offer. A null
                    // result leaves the prefs unchanged.
                    if (newestCode > currentCode) {
                        view.onUpdateAvailable(result);
                        AppPrefs.getInstance(context).putValue("update_code", result.getVercode());
                        AppPrefs.getInstance(context).putValue("update_name", result.getVername());
                    } else {
                        AppPrefs.getInstance(context).putValue("update_code", 0);
                        AppPrefs.getInstance(context).putValue("update_name", "");
                    }
                }
            }

        });
    }
}
