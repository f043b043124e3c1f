/*
 * Handles the treasure box on the "my" page. Reading the box and opening it both use
 * "api/auth/box": reading goes through ApiClient.query and opening goes through post. Claiming the
 * gift gold posts to "api/auth/gift/receive". Every call subscribes through subscribeUntilDestroy.
 */
package cn.lannenia.coupon.main.mytask.data;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.mytask.GiftGoldResultBean;
import cn.lannenia.coupon.model.bean.mytask.TreasureBoxResultBean;

import java.util.Map;

import rx.Observable;

/**
 * 我的页面 宝箱API
 */

public class TreasureBoxApi extends LifecycleBinder {

    public TreasureBoxApi(Context context) {
        super(context);
    }

    /**
     * 获取宝箱信息
     *
     * @param queryMap 参数
     * @param callback 回调
     */
    public void loadTreasureBox(Map<String, Object> queryMap, Observer<TreasureBoxResultBean> callback) {
        // The path is the same as in openTreasureBox, so only the client method used (query here,
        // post there) separates reading the box from opening it.
        Observable<TreasureBoxResultBean> task = ApiClient.getInstance().query("api/auth/box", queryMap, TreasureBoxResultBean.class);
        subscribeUntilDestroy(task, callback);
    }
    /**
     * 领取宝箱金币
     *
     * @param queryMap 参数
     * @param callback 回调
     */
    public void receiveGiftGold(Map<String, Object> queryMap, Observer<GiftGoldResultBean> callback) {
        // The result is a GiftGoldResultBean, not the box bean, so the caller needs a separate
        // Observer type for claiming.
        Observable<GiftGoldResultBean> task = ApiClient.getInstance().post("api/auth/gift/receive", queryMap, GiftGoldResultBean.class);
        subscribeUntilDestroy(task, callback);
    }
    /**
     * 打开宝箱
     *
     * @param queryMap 参数
     * @param callback 回调
     */
    public void openTreasureBox(Map<String, Object> queryMap, Observer<TreasureBoxResultBean> callback) {
        Observable<TreasureBoxResultBean> task = ApiClient.getInstance().post("api/auth/box", queryMap, TreasureBoxResultBean.class);
        subscribeUntilDestroy(task, callback);
    }
}
