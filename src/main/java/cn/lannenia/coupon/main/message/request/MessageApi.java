/*
 * Maps each message operation to one ApiClient call with a fixed path and HTTP verb, and the
 * response is typed by the bean class passed in. The map supplies the request parameters, and the
 * per-message calls also pass an id.
 */
package cn.lannenia.coupon.main.message.request;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.message.DeleteMessageBean;
import cn.lannenia.coupon.model.bean.message.MatchStatusBean;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.model.bean.message.MessageUserInfoBean;
import cn.lannenia.coupon.model.bean.message.NewUserStepBean;
import cn.lannenia.coupon.model.bean.message.PutMatchStatusBean;
import cn.lannenia.coupon.model.bean.message.ReadMessageBean;

import java.util.Map;

/**
 * Each method below sends one request and passes the typed result to the given Observer through
 * subscribeUntilDestroy, which is inherited from LifecycleBinder.
 */
public class MessageApi extends LifecycleBinder {
    public MessageApi(Context context) {
        super(context);
    }

    public void getMessageCenter(Map<String, Object> map, Observer<MessageCenterResultBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().get("api/messages", map, MessageCenterResultBean.class), callback);
    }

    public void readMessage(Map<String, Object> map, String requestId, Observer<ReadMessageBean> callback) {
        // readMessage and deleteMessage both target api/messages and differ only in verb, update
        // versus delete, with requestId naming the message.
        subscribeUntilDestroy(ApiClient.getInstance().update("api/messages", requestId, map, ReadMessageBean.class), callback);
    }

    public void getMatchStatus(Map<String, Object> map, Observer<MatchStatusBean> callback) {
        // Match status is read with get and written with put on the same path.
        subscribeUntilDestroy(ApiClient.getInstance().get("api/auth/match/status", map, MatchStatusBean.class), callback);
    }

    public void deleteMessage(Map<String, Object> map, String requestId, Observer<DeleteMessageBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().delete("api/messages", requestId, map, DeleteMessageBean.class), callback);
    }

    public void getNewUserStep(Map<String, Object> map, Observer<NewUserStepBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().post("api/novice/tutorial", map, NewUserStepBean.class), callback);
    }

    public void putMatchStatus(Map<String, Object> map, Observer<PutMatchStatusBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().put("api/auth/match/status", map, PutMatchStatusBean.class), callback);
    }

    public void getUserInfo(Map<String, Object> map, Observer<MessageUserInfoBean> callback) {
        // The map carries the user_id set by MessagePresenter.loadUserInfo plus the common
        // parameters.
        subscribeUntilDestroy(ApiClient.getInstance().get("api/auth/user/info", map, MessageUserInfoBean.class), callback);
    }
}
