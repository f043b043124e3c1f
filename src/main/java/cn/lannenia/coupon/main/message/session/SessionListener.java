package cn.lannenia.coupon.main.message.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Methods a session reports to its owner; filterMessage returns a boolean for each IMMessage.
 */
public interface SessionListener {

    boolean filterMessage(IMMessage message);

    void hideLoading();

    void onComplete2();
}
