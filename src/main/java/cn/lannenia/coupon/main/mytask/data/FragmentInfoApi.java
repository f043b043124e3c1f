/*
 * Loads the personal-center data with a GET on "api/pages", parsed as MyFragmentInfoBean. The
 * Observable goes to subscribeUntilDestroy along with the caller's Observer.
 */
package cn.lannenia.coupon.main.mytask.data;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.mytask.MyFragmentInfoBean;

import java.util.Map;

import rx.Observable;

/**
 * 个人中心信息
 */
public class FragmentInfoApi extends LifecycleBinder {

    public FragmentInfoApi(Context context) {
        super(context);
    }

    /**
     * 获取用户信息
     *
     * @param queryMap 参数
     * @param callback 回调
     */
    public void loadFragmentInfo(Map<String, Object> queryMap, Observer<MyFragmentInfoBean> callback) {
        // The query map is sent exactly as given, so the caller must already have put in the page
        // selector and the common parameters.
        Observable<MyFragmentInfoBean> observable = ApiClient.getInstance().get("api/pages", queryMap, MyFragmentInfoBean.class);
        subscribeUntilDestroy(observable, callback);
    }
}
