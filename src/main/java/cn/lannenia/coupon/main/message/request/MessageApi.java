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

    public void getMessageCenter(Map<String, Object> map, Observer<MessageCenterResultBean> requestCallback2) {
        subscribeUntilDestroy(ApiClient.getInstance().get("api/messages", map, MessageCenterResultBean.class), requestCallback2);
    }

    /**
     * Same "api/messages" path as the list call; requestId is passed as a separate argument and
     * the request is sent with update.
     */
    public void readMessage(Map<String, Object> map, String requestId, Observer<ReadMessageBean> requestCallback2) {
        subscribeUntilDestroy(ApiClient.getInstance().update("api/messages", requestId, map, ReadMessageBean.class), requestCallback2);
    }

    public void getMatchStatus(Map<String, Object> map, Observer<MatchStatusBean> requestCallback2) {
        subscribeUntilDestroy(ApiClient.getInstance().get("api/auth/match/status", map, MatchStatusBean.class), requestCallback2);
    }

    /**
     * Sent with delete on the same "api/messages" path, with requestId as a separate argument, as
     * in readMessage.
     */
    public void deleteMessage(Map<String, Object> map, String requestId, Observer<DeleteMessageBean> requestCallback2) {
        subscribeUntilDestroy(ApiClient.getInstance().delete("api/messages", requestId, map, DeleteMessageBean.class), requestCallback2);
    }

    /**
     * Sent as a post, unlike the other fetch calls, which use get.
     */
    public void getNewUserStep(Map<String, Object> map, Observer<NewUserStepBean> requestCallback2) {
        subscribeUntilDestroy(ApiClient.getInstance().post("api/novice/tutorial", map, NewUserStepBean.class), requestCallback2);
    }

    /**
     * Sent with put to the same path that getMatchStatus reads.
     */
    public void putMatchStatus(Map<String, Object> map, Observer<PutMatchStatusBean> requestCallback2) {
        subscribeUntilDestroy(ApiClient.getInstance().put("api/auth/match/status", map, PutMatchStatusBean.class), requestCallback2);
    }

    public void getUserInfo(Map<String, Object> map, Observer<MessageUserInfoBean> requestCallback2) {
        subscribeUntilDestroy(ApiClient.getInstance().get("api/auth/user/info", map, MessageUserInfoBean.class), requestCallback2);
    }
}
