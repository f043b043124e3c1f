/*
 * Sends gold-task requests. Both methods POST the given parameters to a url that the caller
 * supplies, parse the reply as GoldDoneTaskResultBean and subscribe through subscribeUntilDestroy.
 */
package cn.lannenia.coupon.main.mytask.data;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.mytask.GoldDoneTaskResultBean;

import java.util.Map;

import rx.Observable;

/**
 * 金币任务Api
 */

public class GoldTaskApi extends LifecycleBinder {

    public GoldTaskApi(Context context) {
        super(context);
    }

    /**
     * 加载金币任务
     *
     * @param queryMap 请求参数
     * @param callback 回调
     */
    public void loadGoldTask(String url, Map<String, Object> queryMap, Observer<GoldDoneTaskResultBean> callback) {
        // The path comes from the caller and is not fixed here, so the same class can serve
        // different task endpoints.
        Observable<GoldDoneTaskResultBean> task = ApiClient.getInstance().post(url,
                queryMap, GoldDoneTaskResultBean.class);
        subscribeUntilDestroy(task, callback);
    }


    /**
     * 金币任务提交
     *
     * @param queryMap 请求参数
     * @param callback 回调
     */
    public void submitGoldTask(String url, Map<String, Object> queryMap, Observer<GoldDoneTaskResultBean> callback) {
        // The body is identical to loadGoldTask; the two calls differ only in the url and
        // parameters the caller passes.
        Observable<GoldDoneTaskResultBean> task = ApiClient.getInstance().post(url,
                queryMap, GoldDoneTaskResultBean.class);
        subscribeUntilDestroy(task, callback);
    }
}
