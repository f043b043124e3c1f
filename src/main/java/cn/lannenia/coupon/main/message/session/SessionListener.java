package cn.lannenia.coupon.main.message.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Methods a session reports to its owner; sendMessage returns a boolean for each IMMessage.
 */
public interface SessionListener {

    boolean sendMessage(IMMessage message);

    void onListScrolled();

    void onInputPanelExpand();
}
